// Stand-in for CameraX's ProcessCameraProvider (androidx.camera is not served): the process-wide provider d holding the
// CameraX instance (b) and the application context (c).
package androidx.camera.lifecycle;

import android.content.Context;

import androidx.camera.core.CameraX;

public final class ProcessCameraProvider {
    public static final ProcessCameraProvider d = new ProcessCameraProvider();

    public CameraX b;
    public Context c;
}
