/*
 * Drives the floating recording bubble. It builds and shows the overlay window with drag bounds
 * taken from the real screen size. It posts the running record time both to an event bus channel
 * and to the bubble's time text. It collapses the arc of child buttons with an animation and then
 * hides them. On a shake, if the preference allows, it vibrates and broadcasts a stop to the
 * active recorder. hideFloatButtons does nothing until floatLayout has been assigned, and vibrate
 * keeps a start flag that persists between calls.
 */
package app.overlay

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.animation.PropertyValuesHolder
import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.graphics.Point
import android.hardware.SensorManager
import android.os.Build
import android.os.VibrationEffect
import android.os.Vibrator
import android.view.Gravity
import android.view.View
import android.view.WindowManager
import android.widget.TextView
import androidx.preference.PreferenceManager
import app.media.FormatUtils
import com.blankj.utilcode.util.ActivityUtils
import com.blankj.utilcode.util.ThreadUtils
import com.blankj.utilcode.util.Utils
import com.blankj.utilcode.util.StringUtils
import com.jeremyliao.liveeventbus.LiveEventBus
import com.valvivia.dev.screen.float_window.AnimArcLayout
import com.valvivia.dev.screen.recorder.R
import floatenums.ShowPattern
import floatenums.SidePattern
import floatmanager.FloatWindowManager
import floatwindow.FloatWindowBuilder
import recorder.RecorderHolder

/**
 * The singleton keeps a View in floatLayout, which is why the lint warning is suppressed.
 */
@SuppressLint("StaticFieldLeak")
object FloatWindowController : ShakeDetector.ShakeListener {
    @JvmField val recordingIndicator = RecordingIndicator()
    @JvmField var recordTimer = RecordTimer(1000)
    @JvmField var floatLayout: AnimArcLayout? = null
    @JvmField var shakeDetector: ShakeDetector? = null
    /**
     * The safe cast yields null if the system returns no sensor service.
     */
    @JvmField val sensorManager = Utils.getApp().getSystemService(Context.SENSOR_SERVICE) as SensorManager?
    private val vibrator = Utils.getApp().getSystemService(Context.VIBRATOR_SERVICE) as Vibrator?
    private var vibrating = false

    @JvmField val autoHideTask: Runnable = ShowControlsTask.INSTANCE
    /**
     * This refers to the same ShowControlsTask instance as autoHideTask.
     */
    @JvmField val showFloatWindowRunnable: Runnable = autoHideTask

    /** Before the bubble shows its controls again, a pending tuck into the edge is dropped. */
    fun prepareShowControls() {
        ThreadUtils.getMainHandler().removeCallbacks(HideControlsTask.INSTANCE)
    }

    fun updateTimeText(millis: Long) {
        val timeString = FormatUtils.formatDuration(millis)
        // The value is posted to the channel even when no bubble window exists, in which case
        // findEntry yields null and only the post happens.
        LiveEventBus.get<String>("record_on_time_count_down").post(timeString)
        val tv = FloatWindowManager.findEntry(null)?.config?.view?.findViewById<TextView>(R.id.tv_time)
        tv?.text = timeString
    }

    /**
     * Shows or hides the bubble without removing it; the recording timer runs on its own.
     */
    fun setBubbleVisible(visible: Boolean, msg: String? = null) {
        // Only the bubble's visibility is toggled; msg is not read.
        if (visible) {
            FloatWindowManager.visible(null, true)
        } else {
            FloatWindowManager.visible(null, false)
        }
    }

    override fun onShake() {
        val prefs = PreferenceManager.getDefaultSharedPreferences(Utils.getApp())
        // If the user never set the preference, shake-to-stop counts as enabled.
        if (prefs.getBoolean(
                StringUtils.getString(R.string.key_shake_to_end_recording),
                true
            )
        ) {
            vibrate(true, 200L)
            // No broadcast is sent when there is no recorder or it has no broadcast manager.
            RecorderHolder.recorder?.broadcastManager?.sendBroadcast(Intent("rock.internal.action.STOP"))
        }
    }

    fun hideFloatButtons() {
        floatLayout?.apply {
            // A second call made while a collapse is running returns without starting new
            // animations.
            if (isCollapsing) return

            isCollapsing = true

            val animList = ArrayList<Animator>()
            for (i in childCount - 1 downTo 0) {
                val childButton = getChildAt(i)
                // Each child is moved toward positionPair; for example, a child at x 300 with a
                // target of 500 slides 200 px while shrinking to zero and fading out.
                val px = positionPair.first - childButton.x
                val py = positionPair.second - childButton.y

                val animatorSet = ObjectAnimator.ofPropertyValuesHolder(
                    childButton,
                    PropertyValuesHolder.ofFloat(View.TRANSLATION_X, 0f, px),
                    PropertyValuesHolder.ofFloat(View.TRANSLATION_Y, 0f, py),
                    PropertyValuesHolder.ofFloat(View.SCALE_X, 1f, 0f),
                    PropertyValuesHolder.ofFloat(View.SCALE_Y, 1f, 0f),
                    PropertyValuesHolder.ofFloat(View.ALPHA, 1f, 0f)
                )
                // Restores the child's transform after the animation, so the next time the arc is
                // shown it starts at full size and in place.
                animatorSet.addListener(object : AnimatorListenerAdapter() {
                    override fun onAnimationEnd(animation: Animator?) {
                        childButton.translationX = 0f
                        childButton.translationY = 0f
                        childButton.scaleX = 1f
                        childButton.scaleY = 1f
                        childButton.alpha = 1f
                    }
                })
                animList.add(animatorSet)
            }

            val collapseSet = AnimatorSet().apply {
                duration = animDuration
                playTogether(animList)
            }

            // Runs only after every child animation has finished, then hides the layout and the
            // tag_btn window.
            collapseSet.addListener(object : AnimatorListenerAdapter() {
                override fun onAnimationEnd(animation: Animator?) {
                    HideFloatButtonsAction.invoke()
                }
            })
            collapseSet.start()
        }
    }

    fun showFloatWindow(callback: ((Boolean) -> Unit)? = null) {
        // The system status_bar_height dimension is looked up on the top activity; it falls back
        // to 0 when the resource is missing.
        val statusBarHeight = ActivityUtils.getTopActivity().run {
            val resourceId = resources.getIdentifier(
                "status_bar_height", "dimen", "android"
            )
            if (resourceId > 0) resources.getDimensionPixelSize(resourceId) else 0
        }
        // Real screen size of the top activity; the result is not used
        ActivityUtils.getTopActivity().run {
            val point = Point()
            (getSystemService(Context.WINDOW_SERVICE) as WindowManager).defaultDisplay.getRealSize(point)
        }
        // Half of the real screen height, so a 2400 px display gives 1200.
        val standardHeight = ActivityUtils.getTopActivity().run {
            val point = Point()
            (getSystemService(Context.WINDOW_SERVICE) as WindowManager).defaultDisplay.getRealSize(point)
            point.y.toFloat()
        }.let { it / 2f }
        FloatWindowBuilder(Utils.getApp()).apply {
            setShowPattern(ShowPattern.ALL_TIME)
            config.sidePattern = SidePattern.RESULT_HORIZONTAL
            config.dragEnable = true
            config.snapToEdge = true
            val appStatusBarHeight = context.run {
                val resourceId = resources.getIdentifier(
                    "status_bar_height", "dimen", "android"
                )
                if (resourceId > 0) resources.getDimensionPixelSize(resourceId) else 0
            }
            config.leftBound = 0
            // The top bound is the negated status bar height, for example -72 for a 72 px bar.
            config.topBound = -appStatusBarHeight
            // The right and bottom bounds use the full real display size, including system bars.
            config.rightBound = context.run {
                val point = Point()
                (getSystemService(Context.WINDOW_SERVICE) as WindowManager).defaultDisplay.getRealSize(
                    point
                )
                point.x
            }
            config.bottomBound = context.run {
                val point = Point()
                (getSystemService(Context.WINDOW_SERVICE) as WindowManager).defaultDisplay.getRealSize(
                    point
                )
                point.y
            }
            // The y offset is standardHeight / 3, which is one sixth of the screen height: 400 px
            // on a 2400 px display.
            setPosition(Gravity.END or Gravity.CENTER_VERTICAL, 0, (standardHeight / 3).toInt())
            setLayout(R.layout.float_window, RootClickBinder(statusBarHeight))
            // Each window event is wired to a shared handler instance, except creation, which
            // wraps the caller's callback.
            registerCallback {
                createResult(ShowFloatWindowAction(callback))
                show(ShowAutoHideAction.INSTANCE)
                touchEvent(TouchActivityHandler.INSTANCE)
                drag(CloseTouchHandler.INSTANCE)
                dragEnd(DragEndAction.INSTANCE)
            }
        }.show()
    }

    fun vibrate(start: Boolean, durationMs: Long) {
        vibrator?.run {
            // Does nothing when the device has no vibrator, and a start is skipped if an earlier
            // start has not been stopped.
            if (hasVibrator() && !(start && vibrating)) {
                vibrating = start
                if (start) {
                    // From API 26, a one-shot VibrationEffect at default amplitude is used; older
                    // versions take the plain duration call.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                        // durationMs is the vibration length in milliseconds.
                        vibrate(VibrationEffect.createOneShot(durationMs, VibrationEffect.DEFAULT_AMPLITUDE))
                    } else {
                        vibrate(durationMs)
                    }
                } else {
                    // A stop cancels any vibration and ignores durationMs.
                    cancel()
                }
            }
        }
    }
}
