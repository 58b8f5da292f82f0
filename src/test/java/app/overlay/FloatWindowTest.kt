/*
 * Robolectric tests for the floating bubble, its arc menu, the close zone, the countdown windows
 * and the shake-to-stop setting. FloatWindowManager, FloatWindowController and RecorderHolder are
 * process-wide. setUp and tearDown therefore close every tagged window and reset the timer, shake
 * detector, indicator and recorder, keeping the tests independent. A window counts as shown only
 * when its panel is in the shadow window manager's view list. Time moves only when the main looper
 * is idled, which drives animations, timers and posted removals.
 */
package app.overlay

import android.app.Activity
import android.content.BroadcastReceiver
import android.content.ContentProvider
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.graphics.Bitmap
import android.graphics.Canvas
import android.hardware.Sensor
import android.os.Looper
import android.os.SystemClock
import android.provider.Settings
import android.view.MotionEvent
import android.view.View
import android.view.WindowManager
import android.widget.TextView
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import androidx.preference.PreferenceManager
import com.blankj.utilcode.util.SPStaticUtils
import com.blankj.utilcode.util.Utils
import com.valvivia.dev.screen.ui.feature.main.HomeActivity
import com.valvivia.dev.screen.recorder.R
import com.valvivia.dev.screen.ui.PermissionBridgeActivity
import com.valvivia.dev.screen.ui.guide.FloatGuideActivity
import com.valvivia.recorder.Recorder
import floatmanager.FloatWindowEntry
import floatmanager.FloatWindowManager
import floatutils.SwitchHolder
import floatwidget.FloatPanel
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.SensorEventBuilder
import org.robolectric.shadows.ShadowSensor
import org.robolectric.shadows.ShadowSettings
import org.robolectric.shadows.ShadowWindowManagerImpl
import org.robolectric.shadow.api.Shadow
import capture.RecorderState
import recorder.RecorderHolder
import recorder.RecorderStateHandler
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class FloatWindowTest {
    private val app = RuntimeEnvironment.getApplication()
    /**
     * A getter, so each read asks the current application for its window manager.
     */
    private val windowManager get() = app.getSystemService(Context.WINDOW_SERVICE) as WindowManager

    @Before
    fun setUp() {
        // Closing first removes any window a previous test left in the shared manager.
        closeAll()
        Utils.init(app)
        SPStaticUtils.clear()
        // The float library's initializer is set up by class name before any window is shown.
        @Suppress("UNCHECKED_CAST")
        Robolectric.setupContentProvider(Class.forName("com.valvivia.easyfloat.EasyFloatInitializer") as Class<ContentProvider>)
        Robolectric.buildActivity(Activity::class.java).setup()
        // Overlay permission is granted by default; tests that need it missing turn it off
        // themselves.
        ShadowSettings.setCanDrawOverlays(true)
    }

    /**
     * Hides the three windows the tests create: the bubble under the null tag, the arc menu and
     * the close zone.
     */
    private fun closeAll() = listOf(null, "tag_btn", "CLOSE_TAG").forEach { FloatWindowManager.setVisible(it, false) }

    @After
    fun tearDown() {
        closeAll()
        // The timer, detector, indicator state and recorder are singletons; resetting them stops
        // one test's recording state from reaching the next.
        FloatWindowController.recordTimer.stop()
        FloatWindowController.shakeDetector?.stopListening()
        FloatWindowController.recordingIndicator.state = 1
        RecorderHolder.isRecording = false
        RecorderHolder.recorder = null
    }

    /**
     * The views the shadow window manager has added, that is, what is on screen.
     */
    private fun windowViews(): List<View> = (Shadow.extract<Any>(windowManager) as ShadowWindowManagerImpl).views

    /**
     * Advances the main looper clock by ms and runs every task due by then; 0 runs only what is
     * already due.
     */
    private fun idle(ms: Long = 0) = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms))

    /**
     * False when the entry or its panel is null, or when the panel was never added or has been
     * removed.
     */
    private fun onScreen(entry: FloatWindowEntry?): Boolean = entry?.panel?.let { windowViews().contains(it as View) } == true

    /**
     * Idling lets the posted add run before the lookup; the non-null assertion fails the test if
     * no bubble appeared.
     */
    private fun showBubble(): FloatWindowEntry {
        FloatWindowController.showFloatWindow(null)
        idle()
        return FloatWindowManager.findEntry(null)!!
    }

    /**
     * Down time and event time are both now, and the event is dispatched straight to the view.
     */
    private fun touch(view: View, action: Int, x: Float, y: Float) {
        val now = SystemClock.uptimeMillis()
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, action, x, y, 0))
    }

    /**
     * Returns a live list that grows as matching local broadcasts arrive, so call it before the
     * action under test.
     */
    private fun receive(action: String): MutableList<Intent> {
        val got = mutableListOf<Intent>()
        LocalBroadcastManager.getInstance(Utils.getApp()).registerReceiver(object : BroadcastReceiver() {
            override fun onReceive(context: Context, intent: Intent) {
                got.add(intent)
            }
        }, IntentFilter(action))
        return got
    }

    @Test
    fun homeShowsTheBubbleAtTheRightEdgeOnlyWithTheOverlayPermission() {
        // commit writes synchronously, so HomeActivity sees the setting on its first start.
        PreferenceManager.getDefaultSharedPreferences(app).edit()
            .putBoolean(app.getString(R.string.key_show_float_window), true).commit()
        ShadowSettings.setCanDrawOverlays(false)
        Robolectric.buildActivity(HomeActivity::class.java).setup()
        idle()
        // Without the permission HomeActivity shows nothing, even with the setting on.
        assertNull(FloatWindowManager.findEntry(null))
        assertTrue(windowViews().none { it is FloatPanel })

        ShadowSettings.setCanDrawOverlays(true)
        Robolectric.buildActivity(HomeActivity::class.java).setup()
        idle()
        val entry = FloatWindowManager.findEntry(null)
        assertTrue(onScreen(entry))
        val params = entry!!.layoutParams()
        assertEquals(WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY, params.type)
        // The bubble sits flush with the right edge; e.g. on a 320-pixel display a 60-pixel panel
        // needs x 260.
        assertEquals(app.resources.displayMetrics.widthPixels, params.x + entry.panel!!.width)
    }

    @Test
    fun tapOnTheBubbleOpensTheArcMenuWhoseButtonsDoTheirJobs() {
        val bubble = showBubble()
        // Taps the bubble, waits 500 ms for the menu, checks that it is on screen and returns its
        // content view.
        fun open(): View {
            bubble.config.view!!.find<View>(R.id.root_float).performClick()
            idle(500)
            val menu = FloatWindowManager.findEntry("tag_btn")
            assertTrue(onScreen(menu))
            return menu!!.config.view!!
        }
        // After the click, 1000 ms lets the menu collapse and its window go; the started intent is
        // read from the application, not an activity.
        fun clickAndGetStarted(id: Int): Intent {
            val button = open().find<View>(id)
            button.performClick()
            idle(1000)
            assertNull(FloatWindowManager.findEntry("tag_btn"))
            // The collapsed button is back on its laid-out spot, not at the layout's corner.
            assertTrue(button.left > 0)
            assertEquals(button.left.toFloat(), button.x)
            return shadowOf(app).nextStartedActivity
        }
        clickAndGetStarted(R.id.record_iv).let {
            assertEquals(PermissionBridgeActivity::class.java.name, it.component!!.className)
            assertEquals("extra_key_record", it.getStringExtra("type"))
        }
        clickAndGetStarted(R.id.home_iv).let {
            assertEquals(HomeActivity::class.java.name, it.component!!.className)
            assertEquals("extra_key_main", it.getStringExtra("type"))
        }
        assertEquals("extra_key_settings", clickAndGetStarted(R.id.tab_settings_iv).getStringExtra("type"))
        assertEquals("extra_key_shot", clickAndGetStarted(R.id.cut_iv).getStringExtra("type"))
        // Counts the broadcasts of action that one menu button sends and checks that the button
        // started no activity.
        fun clickAndHear(id: Int, action: String): Int {
            val heard = receive(action)
            open().find<View>(id).performClick()
            idle(1000)
            assertNull(shadowOf(app).nextStartedActivity)
            return heard.size
        }
        // Recording (mode 1): record stops it and pause pauses it.
        FloatWindowController.recordingIndicator.state = 2
        // The indicator, recorder and isRecording are set directly, so the menu sees a recording
        // in progress without a service.
        RecorderHolder.recorder = recorderIn(RecorderState.Recording)
        RecorderHolder.isRecording = true
        // Each click sends exactly one broadcast and starts no page.
        assertEquals(1, clickAndHear(R.id.record_iv, "rock.internal.action.STOP"))
        assertEquals(1, clickAndHear(R.id.pause_iv, "rock.internal.action.PAUSE"))
        // Paused (mode 2): the same button resumes.
        FloatWindowController.recordingIndicator.state = 3
        RecorderHolder.recorder = recorderIn(RecorderState.Paused)
        assertEquals(1, clickAndHear(R.id.pause_iv, "rock.internal.action.RESUME"))
    }

    @Test
    fun draggingShowsTheCloseZoneAndReleasingInsideRemovesTheBubble() {
        // Positions are screen pixels; the first drag starts 20 pixels inside the right edge at
        // half height.
        val panel = showBubble().panel!!
        val width = app.resources.displayMetrics.widthPixels.toFloat()
        val height = app.resources.displayMetrics.heightPixels.toFloat()
        touch(panel, MotionEvent.ACTION_DOWN, width - 20, height / 2)
        // Moving 180 pixels left counts as a drag, which shows the close zone.
        touch(panel, MotionEvent.ACTION_MOVE, width - 200, height / 2)
        idle()
        val close = FloatWindowManager.findEntry("CLOSE_TAG")
        assertTrue(onScreen(close))
        // Released away from the zone: the bubble stays and the zone goes.
        touch(panel, MotionEvent.ACTION_UP, width - 200, height / 2)
        idle()
        assertNull(FloatWindowManager.findEntry("CLOSE_TAG"))
        assertNotNull(FloatWindowManager.findEntry(null))

        touch(panel, MotionEvent.ACTION_DOWN, width / 2, height / 2)
        // This drag heads for the bottom of the screen, where the close zone is.
        touch(panel, MotionEvent.ACTION_MOVE, width / 2, height - 100)
        idle()
        // Robolectric renders no frames; the zone's touch area is made when it is drawn.
        val zone = SwitchHolder.view!!
        zone.draw(Canvas(Bitmap.createBitmap(zone.width, zone.height, Bitmap.Config.ARGB_8888)))
        touch(panel, MotionEvent.ACTION_MOVE, width / 2, height - 20)
        // Releasing 20 pixels above the bottom, inside the drawn zone, removes the bubble's entry
        // and detaches its panel.
        touch(panel, MotionEvent.ACTION_UP, width / 2, height - 20)
        idle()
        assertNull(FloatWindowManager.findEntry(null))
        assertFalse(windowViews().contains(panel as View))
    }



    @Test
    fun guideGrantButtonAsksForThePermissionOrShowsTheBubbleOnceItIsThere() {
        ShadowSettings.setCanDrawOverlays(false)
        // Permission is off at first, so the grant button must open the system overlay settings
        // screen.
        val guide = Robolectric.buildActivity(FloatGuideActivity::class.java).setup().get()
        val grant = guide.findViewById<View>(R.id.grant_btn_tv)
        grant.performClick()
        idle()
        assertEquals(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, shadowOf(app).nextStartedActivity.action)
        assertNull(FloatWindowManager.findEntry(null))
        // Granted meanwhile (e.g. in split screen): the same tap shows the bubble.
        ShadowSettings.setCanDrawOverlays(true)
        grant.performClick()
        idle()
        assertTrue(onScreen(FloatWindowManager.findEntry(null)))
    }

    @Test
    fun bubbleShowsTheRunningTimeBlinksWhilePausedAndReturnsToTheLogo() {
        val view = showBubble().config.view!!
        val time = view.find<TextView>(R.id.tv_time)
        val callback = RecordCallback(app)
        // Timer steps: 3 s running shows 00:03, 2 s paused keeps 00:03, and 1 s after resume shows
        // 00:04, so paused time is not counted.
        callback.onStart()
        idle(3000)
        assertEquals(View.VISIBLE, view.find<View>(R.id.time_layout).visibility)
        assertEquals("00:03", time.text.toString())
        callback.onPause()
        idle(2000)
        assertEquals("00:03", time.text.toString())
        // The same animation object as the indicator's blink, so the time is blinking.
        assertSame(FloatWindowController.recordingIndicator.blinkAnimation, time.animation)
        callback.onResume()
        idle(1000)
        assertEquals("00:04", time.text.toString())
        // A result ends the recording display: the time layout hides and the logo returns.
        callback.onResult(1, null, null)
        assertEquals(View.GONE, view.find<View>(R.id.time_layout).visibility)
        assertEquals(View.VISIBLE, view.find<View>(R.id.iv_logo).visibility)
    }

    @Test
    fun shakeWhileRecordingStopsOnlyWhenTheSettingIsOn() {
        // The controller's sensor manager gets an accelerometer, so events can be sent to its
        // listeners.
        val sensorManager = FloatWindowController.sensorManager!!
        val accelerometer = ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER)
        shadowOf(sensorManager).addSensor(accelerometer)
        RecorderHolder.recorder = recorderIn(RecorderState.Recording)
        val stops = receive("rock.internal.action.STOP")
        var time = 0L
        // Eight readings of 20 m/s² on x, 50 ms apart by timestamp; time is kept across calls so
        // timestamps keep rising.
        fun shake() {
            repeat(8) {
                time += 50_000_000L
                shadowOf(sensorManager).sendSensorEventToListeners(
                    SensorEventBuilder.newBuilder().setSensor(accelerometer)
                        .setValues(floatArrayOf(20f, 0f, 0f)).setTimestamp(time).build()
                )
            }
            idle()
        }
        val prefs = PreferenceManager.getDefaultSharedPreferences(app)
        prefs.edit().putBoolean(app.getString(R.string.key_shake_to_end_recording), false).commit()
        // Recording starts once with the setting off. The second shake, in the same session,
        // happens after the setting is turned on, so the setting is read at shake time.
        RecordCallback(app).onStart()
        shake()
        assertEquals(0, stops.size)

        prefs.edit().putBoolean(app.getString(R.string.key_shake_to_end_recording), true).commit()
        shake()
        assertEquals(1, stops.size)
    }

    /** A recorder whose service reported [state]. */
    private fun recorderIn(state: RecorderState) = Recorder().apply {
        Recorder::class.java.getDeclaredField("state").apply { isAccessible = true }.set(this, state)
    }

    @Test
    fun countdownShowsOneFullScreenWindowPerTickAndRemovesItWhenItsAnimationEnds() {
        // Ticks run 3, 2, 1; each shows a full-screen window tagged with its second, and that
        // window is gone 1000 ms later.
        for (second in 3 downTo 1) {
            RecorderStateHandler.instance.invoke(RecorderState.CountdownTick(second))
            val entry = FloatWindowManager.findEntry("tag_count_down_$second")
            assertTrue(onScreen(entry))
            assertEquals(WindowManager.LayoutParams.MATCH_PARENT, entry!!.layoutParams().width)
            assertEquals(WindowManager.LayoutParams.MATCH_PARENT, entry.layoutParams().height)
            assertEquals("$second", entry.config.view!!.find<TextView>(R.id.count_down_tv).text.toString())
            idle(1000)
            assertNull(FloatWindowManager.findEntry("tag_count_down_$second"))
            assertFalse(windowViews().contains(entry.panel as View))
        }
    }
}

/**
 * findViewById with a non-null assertion, so a missing id fails the test with
 * NullPointerException.
 */
private fun <T : View> View.find(id: Int): T = findViewById<T>(id)!!
