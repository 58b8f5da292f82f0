/*
 * A plain mutable settings object. FloatWindowBuilder fills it, and FloatWindowManager writes the
 * tag back. FloatWindowEntry reads it to build the window and records view and isShow. FloatPanel
 * reads the drag switches and bounds on every move.
 */
package floatconfig

import android.view.View
import floatanim.AnimConfig
import floatenums.ShowPattern
import floatenums.SidePattern
import floatinterfaces.FloatCallbacks
import floatinterfaces.ViewInitializer

/** Everything one float window is built from, and its state once shown. */
class FloatConfig {
    /** null: the default window. */
    @JvmField var tag: String? = null
    /**
     * Inflated by FloatWindowEntry.create into the panel.
     */
    @JvmField var layoutId: Int = 0
    @JvmField var callback: ViewInitializer? = null
    /** The inflated layout, once the window exists. */
    @JvmField var view: View? = null
    /** Whether the window is on screen. */
    @JvmField var isShow: Boolean = false
    /**
     * false keeps the window fixed and lets every touch reach the layout.
     */
    @JvmField var dragEnable: Boolean = true
    @JvmField var showPattern: ShowPattern = ShowPattern.ALL_TIME
    @JvmField var sidePattern: SidePattern = SidePattern.DEFAULT
    /** With sidePattern RESULT_HORIZONTAL: after a drag the window moves to the nearer side edge. */
    @JvmField var snapToEdge: Boolean = false
    /**
     * Gravity constants; START and END resolve left to right when placed.
     */
    @JvmField var gravity: Int = 0
    @JvmField var offsetX: Int = 0
    @JvmField var offsetY: Int = 0
    /**
     * true fills the whole screen width, both in the layout params and in placement.
     */
    @JvmField var widthMatch: Boolean = false
    @JvmField var heightMatch: Boolean = false
    /** Lays the window out over the status bar too. */
    @JvmField var immersive: Boolean = false
    @JvmField var hasEditText: Boolean = false
    /** null: the window appears without animation. */
    @JvmField var animator: AnimConfig? = AnimConfig()
    /** Drag bounds in screen pixels; a right or bottom bound of -1 is the screen's edge. */
    @JvmField var leftBound: Int = 0
    @JvmField var topBound: Int = 0
    @JvmField var rightBound: Int = -1
    @JvmField var bottomBound: Int = -1
    @JvmField var callbacks: FloatCallbacks? = null
}
