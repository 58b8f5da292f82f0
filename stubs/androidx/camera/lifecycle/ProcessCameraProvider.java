// Stand-in for CameraX's ProcessCameraProvider (androidx.camera is not served): the process-wide provider holding the
// CameraX instance and the application context.
package androidx.camera.lifecycle;

import android.content.Context;

import androidx.camera.core.CameraX;

public final class ProcessCameraProvider {
    public static final ProcessCameraProvider sAppInstance = new ProcessCameraProvider();

    public CameraX mCameraX;
    public Context mContext;
}
