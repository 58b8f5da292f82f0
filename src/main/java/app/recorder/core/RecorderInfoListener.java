/*
 * Reacts to MediaRecorder info events for the configured limits. Nearing the size limit is only
 * logged, while reaching the size or the duration limit is logged and then stops the recorder. The
 * log lines read the limits from the ScreenRecorder's options.
 */
package app.recorder.core;

import android.media.MediaRecorder;

import com.blankj.utilcode.util.LogUtils;

public final class RecorderInfoListener
implements MediaRecorder.OnInfoListener {
    public final ScreenRecorder screenRecorder;
    public final MediaRecorder mediaRecorder;

    public RecorderInfoListener(ScreenRecorder screenRecorder, MediaRecorder mediaRecorder) {
        this.screenRecorder = screenRecorder;
        this.mediaRecorder = mediaRecorder;
    }

    @Override
    public final void onInfo(MediaRecorder recorder, int what, int extra) {
        switch (what) {
            // Unlisted codes return here, and 802 is only a warning, so only 800 and 801 reach
            // stop() below.
            default: {
                return;
            }
            case MediaRecorder.MEDIA_RECORDER_INFO_MAX_FILESIZE_APPROACHING: {
                Object[] objectArray = new Object[]{"recorderlib", "Approaching max file size of " + screenRecorder.options.videoStorage.maxSizeMB + "MB"};
                LogUtils.a(objectArray);
                return;
            }
            case MediaRecorder.MEDIA_RECORDER_INFO_MAX_FILESIZE_REACHED: {
                Object[] objectArray = new Object[]{"recorderlib", "max file size of " + screenRecorder.options.videoStorage.maxSizeMB + "MB reached. Stopping recording..."};
                LogUtils.a(objectArray);
                break;
            }
            // This last case has no break or return, so it leaves the switch and reaches stop()
            // just as the size-reached case does.
            case MediaRecorder.MEDIA_RECORDER_INFO_MAX_DURATION_REACHED: {
                String string = "max duration of " + screenRecorder.options.video.maxLengthSecs + " seconds reached. Stopping recording...";
                Object[] objectArray = new Object[]{"recorderlib", string};
                LogUtils.a(objectArray);
            }
        }
        // Stops the recorder captured at construction, which is the one ScreenRecorder registers
        // this listener on; it does not release it or notify the ScreenRecorder callback.
        mediaRecorder.stop();
    }
}
