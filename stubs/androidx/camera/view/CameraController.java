// Stand-in for CameraX's CameraController (androidx.camera is not served): its three use cases, which follow the
// display rotation.
package androidx.camera.view;

import androidx.camera.core.UseCase;

public class CameraController {
    public final UseCase mImageAnalysis = new UseCase();
    public final UseCase mImageCapture = new UseCase();
    public final UseCase mVideoCapture = new UseCase();
}
