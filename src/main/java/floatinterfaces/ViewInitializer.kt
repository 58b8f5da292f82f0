/*
 * Called by FloatWindowEntry.create right after inflation, before measuring and adding the window.
 */
package floatinterfaces

import android.view.View

/** Sets up a float window's inflated layout before it is shown. */
fun interface ViewInitializer {
    fun initView(view: View)
}
