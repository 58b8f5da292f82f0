package app.overlay

import android.view.View
import floatmanager.FloatWindowManager

object HideFloatButtonsAction : () -> Unit {
    /**
     * Runs when the collapse animation ends. INVISIBLE keeps the layout's space, and the tag_btn
     * window is removed.
     */
    override fun invoke() {
        FloatWindowController.floatLayout?.run {
            visibility = View.INVISIBLE
        }
        FloatWindowManager.setVisible("tag_btn", false)
    }
}
