/*
 * Root view of a float window. dispatchTouchEvent runs track() first, which reports every event
 * and moves the layout params once the finger passes the touch slop. On lift it snaps the window
 * or reports the end. While dragging is true the panel intercepts, and a DOWN undoes an edge tuck.
 */
package floatwidget

import android.animation.Animator
import android.annotation.SuppressLint
import android.content.Context
import android.view.MotionEvent
import android.view.ViewConfiguration
import android.widget.FrameLayout
import floatenums.SidePattern
import floatmanager.FloatWindowEntry
import floatmanager.FloatWindowManager

/**
 * The view added to the WindowManager for one float window. It holds the inflated layout, reports
 * touches, and moves the window while it is dragged (taps still reach the layout).
 */
@SuppressLint("ViewConstructor")
class FloatPanel(context: Context, private val entry: FloatWindowEntry) : FrameLayout(context) {
    private val touchSlop = ViewConfiguration.get(context).scaledTouchSlop
    private var downX = 0f
    private var downY = 0f
    private var lastX = 0f
    private var lastY = 0f
    private var dragging = false

    /** The edge-tuck move running, which a touch stops. */
    @JvmField
    var tucking: Animator? = null

    override fun dispatchTouchEvent(event: MotionEvent): Boolean {
        track(event)
        val handled = super.dispatchTouchEvent(event)
        // Reset after super, so the drag's UP is still intercepted and never reaches the layout as
        // a click.
        if (event.actionMasked == MotionEvent.ACTION_UP || event.actionMasked == MotionEvent.ACTION_CANCEL) {
            dragging = false
        }
        return handled
    }

    /** Once a drag starts the layout's views get a CANCEL, so the drag is no click. */
    override fun onInterceptTouchEvent(event: MotionEvent): Boolean = dragging

    /**
     * Consumes what children leave, including the rest of a gesture once it is intercepted.
     */
    @SuppressLint("ClickableViewAccessibility")
    override fun onTouchEvent(event: MotionEvent): Boolean = true

    private fun track(event: MotionEvent) {
        val config = entry.config
        val view = config.view ?: return
        val callbacks = config.callbacks
        callbacks?.touchEvent(view, event)
        val params = entry.layoutParams()
        when (event.actionMasked) {
            MotionEvent.ACTION_DOWN -> {
                // Raw screen coordinates are used because the window itself moves under the
                // finger.
                downX = event.rawX
                downY = event.rawY
                lastX = downX
                lastY = downY
                dragging = false
                untuck()
            }
            MotionEvent.ACTION_MOVE -> {
                if (!config.dragEnable) return
                // Example with slop 8: a move of (5, 6) is 7.8 px and stays a tap; (6, 6) is 8.5
                // px and starts the drag.
                if (!dragging && Math.hypot((event.rawX - downX).toDouble(), (event.rawY - downY).toDouble()) < touchSlop) return
                dragging = true
                // The bounds limit the window's far edge, so the panel width is subtracted.
                // Example: screen 1080, width 200, leftBound 0 keeps x in 0..880.
                val right = (if (config.rightBound < 0) entry.screenWidth() else config.rightBound) - width
                val bottom = (if (config.bottomBound < 0) entry.screenHeight() else config.bottomBound) - height
                // maxOf keeps the range valid when the panel is wider than its bounds, since
                // coerceIn throws when min exceeds max.
                params.x = (params.x + (event.rawX - lastX).toInt()).coerceIn(config.leftBound, maxOf(config.leftBound, right))
                params.y = (params.y + (event.rawY - lastY).toInt()).coerceIn(config.topBound, maxOf(config.topBound, bottom))
                lastX = event.rawX
                lastY = event.rawY
                entry.update()
                callbacks?.drag(view, event)
            }
            MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                if (!dragging) return
                callbacks?.drag(view, event)
                // The drag may have removed the window (released over the close zone).
                if (FloatWindowManager.findEntry(config.tag) !== entry) return
                if (config.snapToEdge && config.sidePattern == SidePattern.RESULT_HORIZONTAL) {
                    // Example: screen 1080, width 200, x 300 gives a centre of 400, left of 540,
                    // so x becomes 0.
                    params.x = if (params.x + width / 2 < entry.screenWidth() / 2) 0 else entry.screenWidth() - width
                    entry.update()
                }
                callbacks?.dragEnd(view)
            }
        }
    }

    /** A touch brings a tucked window back to full size, inside the screen. */
    private fun untuck() {
        // Stops both the position animator and the scale and alpha animation, so neither overrides
        // the reset values.
        tucking?.cancel()
        tucking = null
        animate().cancel()
        scaleX = 1f
        scaleY = 1f
        alpha = 1f
        val params = entry.layoutParams()
        // Example: screen 1080, width 200; a window tucked at x -60 returns to 0, and one at 940
        // returns to 880.
        val x = params.x.coerceIn(0, maxOf(0, entry.screenWidth() - width))
        if (x != params.x) {
            params.x = x
            entry.update()
        }
    }
}
