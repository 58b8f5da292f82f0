// Stand-in for CameraX's SurfaceRequest (androidx.camera is not served): a request for a Surface of one size, which
// keeps the Surface it is given; no camera ever draws into it.
package androidx.camera.core;

import android.util.Size;
import android.view.Surface;

import androidx.core.util.Consumer;

import java.util.concurrent.Executor;

public final class SurfaceRequest {
    private final Size resolution;
    private Surface surface;
    private Executor executor;
    private Consumer<Result> resultListener;

    public SurfaceRequest(Size resolution) {
        this.resolution = resolution;
    }

    public Size getResolution() {
        return resolution;
    }

    /**
     * Only stores the three arguments; the listener never hears a Result here, unlike CameraX,
     * which reports through it on the given executor once the Surface is no longer used.
     */
    public void provideSurface(Surface surface, Executor executor, Consumer<Result> resultListener) {
        this.surface = surface;
        this.executor = executor;
        this.resultListener = resultListener;
    }

    /** What became of a provided Surface. */
    public static final class Result {
    }
}
