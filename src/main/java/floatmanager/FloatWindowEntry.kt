/*
 * Builds and owns one overlay window. create() fills the layout params, inflates config.layoutId
 * into a FloatPanel, places it and adds it to the WindowManager, then runs the enter animation and
 * callbacks. FloatPanel and FloatAnimator change the shared params' x and y directly and call
 * update() to apply them. The added flag guards every WindowManager call.
 */
package floatmanager

import android.content.Context
import android.graphics.PixelFormat
import android.os.Build
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import floatconfig.FloatConfig
import floatwidget.FloatPanel

/** One float window: its panel, added to the WindowManager as an overlay, and its layout params. */
class FloatWindowEntry(private val context: Context, @JvmField val config: FloatConfig) {
    @JvmField
    var panel: FloatPanel? = null
    private val windowManager = context.getSystemService(Context.WINDOW_SERVICE) as WindowManager
    private val params = WindowManager.LayoutParams()
    /**
     * True only between addView in create and removeView in remove.
     */
    private var added = false

    fun layoutParams(): WindowManager.LayoutParams = params

    fun screenWidth(): Int = context.resources.displayMetrics.widthPixels

    fun screenHeight(): Int = context.resources.displayMetrics.heightPixels

    internal fun create() {
        params.type = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY
        } else {
            @Suppress("DEPRECATION")
            WindowManager.LayoutParams.TYPE_PHONE
        }
        params.format = PixelFormat.RGBA_8888
        // Top-left gravity makes params.x and y plain screen offsets, which placing, dragging and
        // tucking all assume.
        params.gravity = Gravity.START or Gravity.TOP
        // Touches outside pass to the windows behind, and the window never takes key focus.
        // NO_LIMITS lets it sit partly off screen, which tucking to a negative x needs.
        params.flags = WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL or
            WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE or
            WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS
        if (config.immersive) params.flags = params.flags or WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN
        params.width = if (config.widthMatch) ViewGroup.LayoutParams.MATCH_PARENT else ViewGroup.LayoutParams.WRAP_CONTENT
        params.height = if (config.heightMatch) ViewGroup.LayoutParams.MATCH_PARENT else ViewGroup.LayoutParams.WRAP_CONTENT

        val panel = FloatPanel(context, this)
        this.panel = panel
        // Inflated against the panel so the root gets FrameLayout params, but attached through
        // addView.
        val view = LayoutInflater.from(context).inflate(config.layoutId, panel, false)
        panel.addView(view)
        config.view = view
        config.callback?.initView(view)
        // The position is set before addView, so the window appears already in place.
        place(panel)
        windowManager.addView(panel, params)
        added = true
        config.isShow = true
        config.animator?.enter(panel)
        config.callbacks?.createResult(true, null, view)
        config.callbacks?.show(view)
    }

    /** Puts the window where its gravity and offset say, on the whole screen. */
    private fun place(panel: View) {
        // Measured unconstrained because the window is not added yet, which gives its wrap size.
        val unspecified = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED)
        panel.measure(unspecified, unspecified)
        val width = if (config.widthMatch) screenWidth() else panel.measuredWidth
        val height = if (config.heightMatch) screenHeight() else panel.measuredHeight
        val gravity = Gravity.getAbsoluteGravity(config.gravity, View.LAYOUT_DIRECTION_LTR)
        // Example: screen 1080, width 200, RIGHT with offsetX -20 gives x 860; CENTER_HORIZONTAL
        // with no offset gives 440; START gives 0.
        params.x = when (gravity and Gravity.HORIZONTAL_GRAVITY_MASK) {
            Gravity.RIGHT -> screenWidth() - width
            Gravity.CENTER_HORIZONTAL -> (screenWidth() - width) / 2
            else -> 0
        } + config.offsetX
        params.y = when (gravity and Gravity.VERTICAL_GRAVITY_MASK) {
            Gravity.BOTTOM -> screenHeight() - height
            Gravity.CENTER_VERTICAL -> (screenHeight() - height) / 2
            else -> 0
        } + config.offsetY
    }

    /** Applies changed layout params to the window while it is added. */
    fun update() {
        val panel = panel ?: return
        // updateViewLayout throws for a view that is not attached, so late calls from an animator
        // or a drag are skipped.
        if (added) windowManager.updateViewLayout(panel, params)
    }

    internal fun setShowing(show: Boolean) {
        val panel = panel ?: return
        // GONE hides the window but keeps it and its tag.
        panel.visibility = if (show) View.VISIBLE else View.GONE
        config.isShow = show
        val view = config.view
        if (show && view != null) config.callbacks?.show(view)
    }

    internal fun remove() {
        val panel = panel ?: return
        config.isShow = false
        // Guarded, so a second remove does not call removeView again.
        if (added) {
            added = false
            windowManager.removeView(panel)
        }
    }
}
