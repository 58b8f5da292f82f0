/*
 * Below API 23 there is no runtime overlay grant, so isGranted is true there without calling
 * Settings.canDrawOverlays, which only exists from 23.
 */
package permission

import android.content.Context
import android.os.Build
import android.provider.Settings

/** The overlay ("draw over other apps") permission the float windows need. */
object FloatWindowPermission {
    @JvmStatic
    fun isGranted(context: Context): Boolean =
        Build.VERSION.SDK_INT < Build.VERSION_CODES.M || Settings.canDrawOverlays(context)
}
