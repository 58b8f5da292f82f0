package androidx.camera.core.internal;

import android.graphics.SurfaceTexture;
import android.view.Surface;

import androidx.camera.core.SurfaceRequest;
import androidx.core.util.Consumer;

/**
 * The callback to release a Surface, and SurfaceTexture.
 *
 */
public final class b_2 implements Consumer<SurfaceRequest.Result> {
	public final Surface a;
	public final SurfaceTexture b;

	public b_2(Surface a, SurfaceTexture b) {
		this.a = a;
		this.b = b;
	}

	/**
	 * Releases on every result, success or failure. The Surface goes before the texture that backs
	 * it.
	 */
	@Override
	public final void accept(SurfaceRequest.Result result) {
		a.release();
		b.release();
	}
}
