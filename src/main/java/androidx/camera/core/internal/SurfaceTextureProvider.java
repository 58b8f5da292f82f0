/*
 * Gives CameraX preview a surface that is not on screen. Each request gets a new SurfaceTexture at
 * the requested resolution, wrapped in a Surface and paired with a SurfaceReleaser that frees both
 * once the request ends. Nothing is drawn here. The same object can stand in wherever a
 * ValueConsumer is needed, where it drops every value.
 */
package androidx.camera.core.internal;

import android.graphics.SurfaceTexture;
import android.view.Surface;

import androidx.camera.core.Preview;
import androidx.camera.core.SurfaceRequest;
import androidx.camera.core.impl.utils.executor.CameraXExecutors;

import util.function.ValueConsumer;

/**
 * A SurfaceProvider that creates a Surface from a SurfaceTexture when requested by a {@link
 * SurfaceRequest}. It also serves as a consumer that ignores whatever it is given.
 */
public final class SurfaceTextureProvider
		implements Preview.SurfaceProvider, ValueConsumer  {

	/**
	 * Both shared instances behave the same, since the constructor ignores its argument.
	 */
	public static final SurfaceTextureProvider a = new SurfaceTextureProvider(0);
	public static final SurfaceTextureProvider b = new SurfaceTextureProvider(1);

	public SurfaceTextureProvider(int i) {
	}

	/**
	 * Runs once per request. Each call makes new objects, so two requests get two separate
	 * surfaces, each freed by its own releaser.
	 */
	@Override
	public void onSurfaceRequested(SurfaceRequest surfaceRequest) {
		// The texture is created with name 0 and detached below, so it starts bound to no GL
		// context.
		SurfaceTexture surfaceTexture = new SurfaceTexture(0);
		// The buffer size must match the requested resolution so camera frames arrive at that
		// size.
		surfaceTexture.setDefaultBufferSize(
				surfaceRequest.getResolution().getWidth(),
				surfaceRequest.getResolution().getHeight()
		);
		surfaceTexture.detachFromGLContext();
		// After detachFromGLContext, this surfaceTexture can be attached later
		// to any GL Context.
		Surface surface = new Surface(surfaceTexture);
		// SurfaceReleaser takes ownership and releases both the Surface and the texture once the request
		// reports any result. It runs on the reporting thread.
		surfaceRequest.provideSurface(
				surface,
				CameraXExecutors.directExecutor(),
				new SurfaceReleaser(surface, surfaceTexture)
		);
	}

	@Override
	public void accept(Object value) {
		// Received errors are ignored.
	}
}
