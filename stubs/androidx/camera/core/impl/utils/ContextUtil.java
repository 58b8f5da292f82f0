// Stand-in for CameraX's ContextUtil (androidx.camera is not served).
package androidx.camera.core.impl.utils;

import android.content.Context;

public final class ContextUtil {
    private ContextUtil() {
    }

    public static Context getApplicationContext(Context context) {
        return context.getApplicationContext();
    }
}
