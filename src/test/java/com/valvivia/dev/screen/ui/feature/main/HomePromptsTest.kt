/*
 * Checks the prompts HomeActivity shows on launch: the rate dialog and the two guide activities.
 * Launch counts and "seen" flags live in SPStaticUtils settings, which reset clears before each
 * test, so each test sets the keys it needs. After each test, RecorderHolder.isRecording is set
 * back to false. Several launches happen within one test, so the settings carry over between them
 * as they would between real starts.
 */
package com.valvivia.dev.screen.ui.feature.main

import android.content.Intent
import android.net.Uri
import android.os.Looper
import android.view.View
import android.widget.TextView
import com.blankj.utilcode.util.SPStaticUtils
import com.valvivia.dev.screen.recorder.R
import com.valvivia.dev.screen.ui.feature.main.HomeTestSupport.app
import com.valvivia.dev.screen.ui.guide.FloatGuideActivity
import com.valvivia.dev.screen.ui.guide.MainGuideActivity
import org.junit.After
import org.junit.Before
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import ratedialog.RateDialog
import recorder.RecorderHolder

@RunWith(RobolectricTestRunner::class)
class HomePromptsTest {

    @Before
    fun clearSettings() {
        HomeTestSupport.reset()
    }

    @After
    fun stopRecording() {
        RecorderHolder.isRecording = false
    }

    private fun launch(): HomeActivity = Robolectric.buildActivity(HomeActivity::class.java).setup().get()

    /**
     * Only a RateDialog that is showing counts; a dismissed dialog or another kind gives null.
     */
    private fun rateDialog(): RateDialog? = (ShadowDialog.getLatestDialog() as? RateDialog)?.takeIf { it.isShowing }

    private fun startedActivities(activity: HomeActivity): Set<String> =
        generateSequence { shadowOf(activity).nextStartedActivity }.map { it.component!!.className }.toSet()

    @Test
    fun theRatePromptAppearsOnTheFourthLaunchAndFiveStarsOpenTheStore() {
        // This flag keeps the float guide from starting, as the last test shows, so only the rate
        // dialog is in play.
        SPStaticUtils.put("float_guide_do_not_ask_again", true)
        // Each of the first three launches shows no dialog and is finished. The fourth launch
        // shows it.
        repeat(3) {
            launch().finish()
            assertNull(rateDialog())
        }
        val activity = launch()
        val dialog = rateDialog()!!
        // Five stars then submit opens the store page for this package through a market uri,
        // closes the dialog and records has_rate_us.
        dialog.requireViewById<View>(R.id.rate_star_5).performClick()
        dialog.requireViewById<View>(R.id.rate_submit_tv).performClick()
        val store = shadowOf(activity).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, store.action)
        assertEquals(Uri.parse("market://details?id=" + app.packageName), store.data)
        assertFalse(dialog.isShowing)
        assertTrue(SPStaticUtils.getBoolean("has_rate_us"))
    }

    @Test
    fun noRatePromptWhileRecordingAndFewerStarsShowTheRateTips() {
        SPStaticUtils.put("float_guide_do_not_ask_again", true)
        // A stored count of 3 makes the next launch eligible, so only the recording flag keeps the
        // prompt hidden. The launch after it, with recording off, shows the prompt.
        SPStaticUtils.put("home_activity_show_times", 3)
        RecorderHolder.isRecording = true
        launch()
        assertNull(rateDialog())

        RecorderHolder.isRecording = false
        val activity = launch()
        val dialog = rateDialog()!!
        dialog.requireViewById<View>(R.id.rate_star_3).performClick()
        dialog.requireViewById<View>(R.id.rate_submit_tv).performClick()
        // The toast is shown by a posted message, so the looper runs before it is read. With three
        // stars, no store page opens.
        shadowOf(Looper.getMainLooper()).idle()
        val toast = ShadowToast.getLatestToast().view!!.requireViewById<TextView>(android.R.id.message)
        assertEquals(app.getString(R.string.rate_tips), toast.text.toString())
        assertNull(shadowOf(activity).nextStartedActivity)
    }

    @Test
    fun theGuidesShowOnFirstRunAndTheFloatGuideOnlyWhileItIsNeeded() {
        // With privacy confirmed and no guide seen, one launch starts both the main guide and the
        // float guide.
        SPStaticUtils.put("is_privacy_confirmed", true)
        assertEquals(setOf(MainGuideActivity::class.java.name, FloatGuideActivity::class.java.name), startedActivities(launch()))

        // Leaving the main guide with its OK button marks it as seen.
        val guide = Robolectric.buildActivity(MainGuideActivity::class.java).setup().get()
        guide.requireViewById<View>(R.id.ok_btn_tv).performClick()
        assertTrue(guide.isFinishing)
        assertEquals(setOf(FloatGuideActivity::class.java.name), startedActivities(launch()))

        SPStaticUtils.put("float_guide_do_not_ask_again", true)
        assertEquals(emptySet<String>(), startedActivities(launch()))
    }
}
