package permission

import androidx.activity.result.launch
import com.valvivia.dev.screen.ui.PermissionBridgeActivity

/**
 * True starts the permission request again; false finishes the bridge activity.
 */
internal class PermissionResultHandler(private val activity: PermissionBridgeActivity) : (Boolean) -> Unit {
    override fun invoke(result: Boolean) {
        if (result) {
            activity.permissionLauncher.launch()
        } else {
            activity.finish()
        }
    }
}
