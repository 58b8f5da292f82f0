/*
 * Compares checkSelfPermission with PERMISSION_GRANTED; true means the permission is still
 * missing, whether it was denied or never asked for.
 */
package app.device;

import android.content.Context;
import android.content.pm.PackageManager;

public class PermissionUtils {
    /** Whether the app has not been granted the permission. */
    public static boolean lacksPermission(Context context, String permission) {
        return context.checkSelfPermission(permission) != PackageManager.PERMISSION_GRANTED;
    }
}
