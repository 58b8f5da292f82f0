// Stand-in for CameraX's UseCase (androidx.camera is not served): keeps the target rotation it is given.
package androidx.camera.core;

public class UseCase {
    private int targetRotation;

    /**
     * Only stores the value here; in CameraX the target rotation sets how the output is rotated.
     */
    public void setTargetRotation(int rotation) {
        targetRotation = rotation;
    }
}
