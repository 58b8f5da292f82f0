/*
 * A fluent builder around one FloatConfig: each setter writes a field and returns the builder.
 * show() hands the config to FloatWindowManager. Without the overlay permission, show() first adds
 * a headless OverlayPermissionFragment to the top activity. That fragment opens the system page,
 * rechecks on return, and then creates the window or reports failure.
 */
package floatwindow

import android.app.Fragment
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.provider.Settings
import android.view.MotionEvent
import android.view.View
import floatconfig.FloatConfig
import floatenums.ShowPattern
import floatinterfaces.FloatCallbacks
import floatinterfaces.ViewInitializer
import floatmanager.FloatWindowManager
import lifecycle.ActivityTracker
import permission.FloatWindowPermission

/** Builds one float window; show() adds it, asking for the overlay permission first if missing. */
class FloatWindowBuilder(@JvmField val context: Context) {
    @JvmField
    val config = FloatConfig()

    fun setShowPattern(showPattern: ShowPattern) = apply { config.showPattern = showPattern }

    fun setMatchParent(widthMatch: Boolean, heightMatch: Boolean) = apply {
        config.widthMatch = widthMatch
        config.heightMatch = heightMatch
    }

    /** Places the window by gravity (Gravity constants), then moves it by the offset in pixels. */
    fun setPosition(gravity: Int, offsetX: Int, offsetY: Int) = apply {
        config.gravity = gravity
        config.offsetX = offsetX
        config.offsetY = offsetY
    }

    fun setLayout(layoutId: Int, initializer: ViewInitializer?) = apply {
        config.layoutId = layoutId
        config.callback = initializer
    }

    fun setListener(callbacks: FloatCallbacks) = apply { config.callbacks = callbacks }

    fun registerCallback(block: FloatCallbackBuilder.() -> Unit) = apply {
        // Replaces any listener set earlier; only one callbacks object is kept.
        config.callbacks = FloatCallbackBuilder().apply(block)
    }

    fun show() {
        if (FloatWindowPermission.isGranted(context)) {
            // Uses the builder's context, not an activity; a second show() with the same tag is
            // rejected by the manager.
            FloatWindowManager.create(context, config)
            return
        }
        val activity = ActivityTracker.topActivity()
        // With no activity to host the request, failure is reported at once.
        if (activity == null) {
            config.callbacks?.createResult(false, NO_PERMISSION, null)
            return
        }
        val request = OverlayPermissionFragment()
        request.onResult = { granted ->
            if (granted) FloatWindowManager.create(context, config)
            else config.callbacks?.createResult(false, NO_PERMISSION, null)
        }
        @Suppress("DEPRECATION")
        activity.fragmentManager.beginTransaction().add(request, "overlay_permission").commitAllowingStateLoss()
    }

    private companion object {
        const val NO_PERMISSION = "No overlay permission"
    }
}

/** The callbacks of registerCallback { … }: each takes a function; the others do nothing. */
class FloatCallbackBuilder : FloatCallbacks {
    /**
     * Typed to return Any? so a block's last expression, of any type, is accepted and ignored.
     */
    private var onCreateResult: ((Boolean, String?, View?) -> Any?)? = null
    private var onShow: ((View) -> Any?)? = null
    private var onTouchEvent: ((View, MotionEvent) -> Any?)? = null
    private var onDrag: ((View, MotionEvent) -> Any?)? = null
    private var onDragEnd: ((View) -> Any?)? = null

    /**
     * These share the interface methods' names but take functions, so calls inside the
     * registerCallback block bind here.
     */
    fun createResult(action: (Boolean, String?, View?) -> Any?) { onCreateResult = action }
    fun show(action: (View) -> Any?) { onShow = action }
    fun touchEvent(action: (View, MotionEvent) -> Any?) { onTouchEvent = action }
    fun drag(action: (View, MotionEvent) -> Any?) { onDrag = action }
    fun dragEnd(action: (View) -> Any?) { onDragEnd = action }

    override fun createResult(isCreated: Boolean, msg: String?, view: View?) {
        onCreateResult?.invoke(isCreated, msg, view)
    }

    override fun show(view: View) {
        onShow?.invoke(view)
    }

    override fun touchEvent(view: View, event: MotionEvent) {
        onTouchEvent?.invoke(view, event)
    }

    override fun drag(view: View, event: MotionEvent) {
        onDrag?.invoke(view, event)
    }

    override fun dragEnd(view: View) {
        onDragEnd?.invoke(view)
    }
}

/** Opens the system's overlay-permission screen from the front activity and reports the outcome. */
@Suppress("DEPRECATION")
class OverlayPermissionFragment : Fragment() {
    var onResult: ((Boolean) -> Unit)? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Only on first creation, so a recreated fragment does not open the settings screen twice.
        if (savedInstanceState == null) {
            startActivityForResult(
                Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, Uri.parse("package:" + activity.packageName)),
                REQUEST
            )
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        if (requestCode != REQUEST) return
        // The outcome comes from a fresh permission check; resultCode is not read.
        val granted = FloatWindowPermission.isGranted(activity)
        // Removed before reporting, so the headless fragment never outlives one request.
        fragmentManager.beginTransaction().remove(this).commitAllowingStateLoss()
        onResult?.invoke(granted)
    }

    private companion object {
        const val REQUEST = 7001
    }
}
