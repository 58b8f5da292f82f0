// Stand-in for CameraX's CameraXExecutors (androidx.camera is not served): the direct executor runs on the caller's thread.
package androidx.camera.core.impl.utils.executor;

import java.util.concurrent.Executor;

public final class CameraXExecutors {
    private CameraXExecutors() {
    }

    public static Executor directExecutor() {
        return Runnable::run;
    }
}
