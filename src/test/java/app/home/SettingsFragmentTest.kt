/*
 * Robolectric tests that open the home screen straight on its settings page and check what the
 * preferences show and do. Each test starts from reset state and opens the page through the same
 * type extra the app uses. Preferences are driven as their dialogs would drive them: the change
 * listener is called before the value is set, so a refused change leaves the stored value
 * untouched.
 */
package app.home

import android.app.AlertDialog
import android.content.DialogInterface
import android.content.Intent
import android.os.Looper
import androidx.preference.Preference
import androidx.preference.PreferenceManager
import androidx.preference.SwitchPreference
import com.blankj.utilcode.util.SPStaticUtils
import com.valvivia.dev.screen.recorder.R
import com.valvivia.dev.screen.ui.WebViewActivity
import com.valvivia.dev.screen.ui.feature.main.HomeActivity
import com.valvivia.dev.screen.ui.feature.main.HomeTestSupport
import com.valvivia.dev.screen.ui.feature.main.HomeTestSupport.app
import com.valvivia.dev.screen.ui.feature.main.HomeTestSupport.grantStorage
import com.valvivia.dev.screen.ui.feature.main.HomeTestSupport.waitFor
import com.valvivia.dev.screen.ui.guide.ShowTouchGuideActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAlertDialog

@RunWith(RobolectricTestRunner::class)
class SettingsFragmentTest {

    @Before
    fun clearSettings() {
        HomeTestSupport.reset()
    }

    /**
     * Storage is granted first, and the type extra makes HomeActivity open on settings. Waiting
     * for the fragment to resume binds its preference fields before any test reads them; index 3
     * of fragments is the settings page.
     */
    private fun openSettings(): Pair<HomeActivity, SettingsFragment> {
        grantStorage()
        val intent = Intent(app, HomeActivity::class.java).putExtra("type", "extra_key_settings")
        val activity = Robolectric.buildActivity(HomeActivity::class.java, intent).setup().get()
        val settings = activity.fragments[3] as SettingsFragment
        waitFor { settings.isResumed }
        return activity to settings
    }

    @Test
    fun eachListShowsItsChosenEntryAndAnAudioSourceNeedsTheMicrophone() {
        // Written before the activity starts, so the fps list shows the stored 60 rather than its
        // default; the other lists show their defaults.
        PreferenceManager.getDefaultSharedPreferences(app).edit().putString(app.getString(R.string.key_video_fps), "60").apply()
        val (_, settings) = openSettings()
        assertEquals("60 fps", settings.fpsPref!!.summary)
        assertEquals("Screen size", settings.resolutionPref!!.summary)
        assertEquals("8 Mbps", settings.bitratePref!!.summary)
        assertEquals("Auto", settings.orientationPref!!.summary)
        assertEquals("Mute", settings.audioPref!!.summary)

        // What the list dialog does with a picked entry, here without RECORD_AUDIO.
        val audio = settings.audioPref!!
        // The listener refuses the microphone source, so value keeps its default "0".
        if (audio.callChangeListener("1")) audio.value = "1"
        assertEquals("0", audio.value)
        assertEquals("Mute", audio.summary)
        val resolution = settings.resolutionPref!!
        // This value is accepted, so the summary shows the entry's label rather than the raw size.
        if (resolution.callChangeListener("720x1280")) resolution.value = "720x1280"
        assertEquals("720p", resolution.summary)
    }

    @Test
    fun theFloatSwitchAsksForTheOverlayPermissionAndTheEntriesOpenTheirPages() {
        val (activity, settings) = openSettings()
        // Untouched, the shake switch shows what the shake detector reads: on.
        assertTrue(settings.findPreference<SwitchPreference>(app.getString(R.string.key_shake_to_end_recording))!!.isChecked)
        val floatSwitch = settings.floatWindowPref!!
        floatSwitch.performClick()
        val dialog = ShadowAlertDialog.getLatestAlertDialog() as AlertDialog
        assertEquals(app.getString(R.string.float_window_permission_tips), shadowOf(dialog).message)
        // Declining leaves the switch off; the main looper is idled so work posted by the dialog
        // runs before the check.
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        assertFalse(floatSwitch.isChecked)

        // Each nextStartedActivity call takes one recorded start off the activity's queue, pairing
        // each click with the page it opened.
        settings.findPreference<Preference>("visual_feedback_for_touches")!!.performClick()
        assertEquals(ShowTouchGuideActivity::class.java.name, shadowOf(activity).nextStartedActivity.component!!.className)
        settings.findPreference<Preference>("feedback")!!.performClick()
        assertEquals(WebViewActivity::class.java.name, shadowOf(activity).nextStartedActivity.component!!.className)
    }
}
