// Stand-in for CameraX's CameraController (androidx.camera is not served): its three use cases, which follow the
// display rotation.
package androidx.camera.view;

import androidx.camera.core.UseCase;

public class CameraController {
    public final UseCase k = new UseCase();
    public final UseCase e = new UseCase();
    public final UseCase m = new UseCase();
}
