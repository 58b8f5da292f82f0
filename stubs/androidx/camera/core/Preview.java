// Stand-in for CameraX's Preview use case (androidx.camera is not served): no camera frames, only the SurfaceProvider type.
package androidx.camera.core;

public final class Preview extends UseCase {
    public interface SurfaceProvider {
        void onSurfaceRequested(SurfaceRequest request);
    }
}
