package app.overlay

import android.view.View
import floatcore.FloatWindowStore

object HideFloatButtonsAction : () -> Unit {
    /**
     * Runs when the collapse animation ends. INVISIBLE keeps the layout's space, and the tag is
     * marked as not resumed.
     */
    override fun invoke() {
        FloatWindowController.floatLayout?.run {
            visibility = View.INVISIBLE
        }
        FloatWindowStore.updateTag("tag_btn", isResumed = false)
    }
}
