/*
 * Open, so a subclass can replace enter; FloatWindowEntry calls it after adding the window.
 */
package floatanim

import android.view.View

/** The animation a float window enters with: a short fade in. */
open class AnimConfig {
    open fun enter(panel: View) {
        panel.alpha = 0f
        panel.animate().alpha(1f).setDuration(200L).start()
    }
}
