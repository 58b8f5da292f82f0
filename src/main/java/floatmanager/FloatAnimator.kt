/*
 * run() picks the nearer edge and moves params.x there with a ValueAnimator stored on the panel.
 * Over the same 300 ms the panel shrinks and fades. FloatPanel.untuck cancels both on the next
 * touch.
 */
package floatmanager

import android.animation.ValueAnimator
import floatwidget.FloatPanel

/**
 * Tucks a window into its nearer side edge: it moves px beyond the edge while shrinking to scale
 * and fading to alpha. A window removed meanwhile is left alone.
 */
class FloatAnimator(
    private val entry: FloatWindowEntry,
    private val panel: FloatPanel,
    private val px: Int,
    private val scale: Float,
    private val alpha: Float
) : Runnable {
    override fun run() {
        // Stops if the tag was removed or now names another window; the check is repeated on each
        // frame.
        if (FloatWindowManager.findEntry(entry.config.tag) !== entry) return
        val params = entry.layoutParams()
        val screenWidth = entry.screenWidth()
        // Example: screen 1080, width 200, x 700 gives a centre of 800, right of 540, so px 60
        // makes the target 940.
        val targetX = if (params.x + panel.width / 2 < screenWidth / 2) -px else screenWidth - panel.width + px
        panel.tucking?.cancel()
        panel.tucking = ValueAnimator.ofInt(params.x, targetX).apply {
            duration = DURATION
            addUpdateListener {
                if (FloatWindowManager.findEntry(entry.config.tag) === entry) {
                    params.x = it.animatedValue as Int
                    entry.update()
                }
            }
            start()
        }
        panel.animate().scaleX(scale).scaleY(scale).alpha(alpha).setDuration(DURATION).start()
    }

    private companion object {
        const val DURATION = 300L
    }
}
