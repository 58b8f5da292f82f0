/*
 * Relays RxFFmpeg lifecycle events to an optional FFmpegCallback, doing nothing when the listener
 * is null. Finish is reported as onSuccess, and the error message is not passed on.
 */
package app.media;

import callback.FFmpegCallback;

import io.microshow.rxffmpeg.RxFFmpegSubscriber;

import org.jetbrains.annotations.Nullable;

public final class FFmpegProgressSubscriber extends RxFFmpegSubscriber {
	
	public final FFmpegCallback listener;
	
	
	public FFmpegProgressSubscriber(FFmpegCallback listener) {
		super();
		this.listener = listener;
	}
	
	public void onCancel() {
		
		FFmpegCallback callback = this.listener;
		if (callback != null) {
			callback.onCancel();
		}
	}
	
	
	public void onError(@Nullable String message) {
		
		FFmpegCallback callback = this.listener;
		if (callback != null) {
			callback.onError();
		}
	}
	
	
	public void onFinish() {
		
		FFmpegCallback callback = this.listener;
		if (callback != null) {
			callback.onSuccess();
		}
	}
	
	public void onProgress(int progress, final long eventTime) {
		
		boolean inRange = true;
		// Progress outside 0..100, such as -1 or 101, is dropped and never reaches the callback.
		if (progress < 0 || progress > 100) {
			inRange = false;
		}
		
		if (inRange) {
			FFmpegCallback callback = this.listener;
			if (callback != null) {
				callback.onProgress(progress, eventTime);
			}
		}
	}
}
