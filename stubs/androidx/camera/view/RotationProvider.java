// Stand-in for CameraX's RotationProvider (androidx.camera is not served): only its listener type.
package androidx.camera.view;

public final class RotationProvider {
    public interface Listener {
        void onRotationChanged(int rotation);
    }
}
