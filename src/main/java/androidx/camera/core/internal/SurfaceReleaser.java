/*
 * Releases a Surface and its SurfaceTexture when CameraX reports how a surface request ended.
 * SurfaceTextureProvider creates one releaser per request and passes it to provideSurface together
 * with the two objects it will free.
 */
package androidx.camera.core.internal;

import android.graphics.SurfaceTexture;
import android.view.Surface;

import androidx.camera.core.SurfaceRequest;
import androidx.core.util.Consumer;

/**
 * The callback to release a Surface, and SurfaceTexture.
 *
 */
public final class SurfaceReleaser implements Consumer<SurfaceRequest.Result> {
	public final Surface surface;
	public final SurfaceTexture surfaceTexture;

	public SurfaceReleaser(Surface surface, SurfaceTexture surfaceTexture) {
		this.surface = surface;
		this.surfaceTexture = surfaceTexture;
	}

	/**
	 * Releases on every result, success or failure. The Surface goes before the texture that backs
	 * it.
	 */
	@Override
	public final void accept(SurfaceRequest.Result result) {
		surface.release();
		surfaceTexture.release();
	}
}
