package floatinterfaces

import android.view.MotionEvent
import android.view.View

/** What a float window reports; view is the window's inflated layout. */
interface FloatCallbacks {
    /** The window was added (true), or could not be (false, with the reason). */
    fun createResult(isCreated: Boolean, msg: String?, view: View?) {}

    /** The window became visible. */
    fun show(view: View) {}

    /** Every touch event on the window. */
    fun touchEvent(view: View, event: MotionEvent) {}

    /** Every move of a drag, and the lift (UP or CANCEL) that ends it. */
    fun drag(view: View, event: MotionEvent) {}

    /** A drag ended and the window settled. */
    fun dragEnd(view: View) {}
}
