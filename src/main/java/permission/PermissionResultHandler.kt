/*
 * Continues a permission step: on true it launches the bridge activity's permissionLauncher with
 * no input, and on false it finishes that activity.
 */
package permission

import com.valvivia.dev.screen.ui.PermissionBridgeActivity

internal class PermissionResultHandler(private val activity: PermissionBridgeActivity) : (Boolean) -> Unit {
    override fun invoke(result: Boolean) {
        if (result) {
            activity.permissionLauncher.launch(Unit)
        } else {
            activity.finish()
        }
    }
}
