/*
 * Covers multi-select on the video list: a long press enters edit mode, further taps add rows, and
 * the edit bar's share and delete buttons act on the selection. Edit mode shows the edit bar with
 * its "N selected" count and hides the bottom navigation; leaving it, by back or after a delete,
 * reverses both. Deletion is checked on two paths. One is the system confirmation request, which
 * SystemDeleteConfirmation serves once installed before the activity starts. The other is the
 * immediate delete taken when SDK_INT reads as Android 10.
 */
package com.valvivia.dev.screen.ui.feature.main

import android.app.Activity
import android.app.AlertDialog
import android.content.DialogInterface
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.os.Looper
import android.view.View
import android.widget.TextView
import app.home.MainFragment
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.valvivia.dev.screen.recorder.R
import com.valvivia.dev.screen.ui.feature.main.HomeTestSupport.grantStorage
import com.valvivia.dev.screen.ui.feature.main.HomeTestSupport.insertVideo
import com.valvivia.dev.screen.ui.feature.main.HomeTestSupport.waitFor
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import com.blankj.utilcode.util.SPStaticUtils
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAlertDialog
import org.robolectric.shadows.ShadowToast
import org.robolectric.util.ReflectionHelpers

@RunWith(RobolectricTestRunner::class)
class HomeEditModeTest {

    @Before
    fun clearSettings() {
        HomeTestSupport.reset()
    }

    @Test
    fun longPressSelectsSharesDeletesAndBackLeavesEditMode() {
        grantStorage()
        SystemDeleteConfirmation.install()
        val old = insertVideo("old.mp4", 1_600_000_000L)
        val new = insertVideo("new.mp4", 1_700_000_000L)
        val activity = Robolectric.buildActivity(HomeActivity::class.java).setup().get()
        val videos = activity.fragments[0] as MainFragment
        val rv = videos.recyclerView
        // Rows are clicked by child index, so both must be laid out first. Index 0 is new.mp4
        // because the list is newest first.
        waitFor { rv.childCount == 2 }

        val count = activity.requireViewById<TextView>(R.id.edit_tv)
        val editBar = activity.requireViewById<View>(R.id.edit_title_layout)
        val nav = activity.requireViewById<BottomNavigationView>(R.id.mNavView)
        assertTrue(rv.getChildAt(0).performLongClick())
        waitFor { count.text == "1 selected" }
        assertEquals(View.VISIBLE, editBar.visibility)
        assertEquals(View.GONE, nav.visibility)
        // Back is consumed by edit mode here: it ends selection and restores the navigation
        // without finishing the activity.
        activity.onBackPressed()
        assertFalse(videos.adapter!!.isEditMode)
        assertEquals(View.GONE, editBar.visibility)
        assertEquals(View.VISIBLE, nav.visibility)

        // Leaving edit mode rebinds the rows, so the test waits until the list has no pending
        // updates or layout before it clicks child views again.
        waitFor { !rv.hasPendingAdapterUpdates() && !rv.isLayoutRequested }
        assertTrue(rv.getChildAt(0).performLongClick())
        waitFor { count.text == "1 selected" }
        rv.getChildAt(1).performClick()
        waitFor { count.text == "2 selected" }
        // Share opens a chooser whose EXTRA_INTENT is the SEND_MULTIPLE intent. Its uris are in
        // list order, newest first.
        activity.requireViewById<View>(R.id.edit_share_iv).performClick()
        val send = shadowOf(activity).nextStartedActivity.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
        assertEquals(Intent.ACTION_SEND_MULTIPLE, send.action)
        assertEquals(listOf(new, old), send.getParcelableArrayListExtra<Uri>(Intent.EXTRA_STREAM))

        // The app first asks in its own dialog, whose message counts the selection. On OK it
        // passes the uris to the system request.
        activity.requireViewById<View>(R.id.edit_delete_iv).performClick()
        val dialog = ShadowAlertDialog.getLatestAlertDialog() as AlertDialog
        assertEquals("Delete the 2 selected items?", shadowOf(dialog).message)
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        // The system asks the user to confirm; on OK it deletes the rows and answers RESULT_OK.
        assertEquals(listOf(new, old), SystemDeleteConfirmation.requested)
        SystemDeleteConfirmation.confirm()
        // The system's answer comes back as an activity result for the IntentSender the app
        // launched. With RESULT_OK and the rows already gone, the list reloads empty and edit mode
        // ends.
        shadowOf(activity).callOnActivityResult(shadowOf(activity).lastIntentSenderRequest.requestCode, Activity.RESULT_OK, null)
        waitFor { videos.adapter!!.data.isEmpty() }
        assertFalse(videos.adapter!!.isEditMode)
        assertEquals(View.VISIBLE, nav.visibility)
    }

    @Test
    fun onAndroid10TheSelectedItemsAreDeletedAtOnce() {
        grantStorage()
        SystemDeleteConfirmation.install()
        insertVideo("old.mp4", 1_600_000_000L)
        insertVideo("new.mp4", 1_700_000_000L)
        val activity = Robolectric.buildActivity(HomeActivity::class.java).setup().get()
        val videos = activity.fragments[0] as MainFragment
        val rv = videos.recyclerView
        waitFor { rv.childCount == 2 }
        val count = activity.requireViewById<TextView>(R.id.edit_tv)
        assertTrue(rv.getChildAt(0).performLongClick())
        waitFor { count.text == "1 selected" }
        rv.getChildAt(1).performClick()
        waitFor { count.text == "2 selected" }
        activity.requireViewById<View>(R.id.edit_delete_iv).performClick()
        val dialog = ShadowAlertDialog.getLatestAlertDialog() as AlertDialog
        // SDK_INT is a static field that later code and other tests read. The old value is kept
        // and put back in finally, even if the click throws.
        val sdk = Build.VERSION.SDK_INT
        ReflectionHelpers.setStaticField(Build.VERSION::class.java, "SDK_INT", Build.VERSION_CODES.Q)
        try {
            // With SDK_INT at Android 10, the click deletes at once, with no system request. The
            // installed provider makes a delete on the whole table remove the rows its selection
            // picks.
            dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
            shadowOf(Looper.getMainLooper()).idle()
        } finally {
            ReflectionHelpers.setStaticField(Build.VERSION::class.java, "SDK_INT", sdk)
        }
        // utilcode shows its toasts in its own view
        assertEquals("Deleted", ShadowToast.getLatestToast().view!!.findViewById<TextView>(android.R.id.message).text.toString())
        // Edit mode has ended by the time the click returns, but the emptied list still has to be
        // waited for.
        assertFalse(videos.adapter!!.isEditMode)
        waitFor { videos.adapter!!.data.isEmpty() }
    }

    @Test
    fun afterTheActivityIsRecreatedBackStillLeavesEditMode() {
        grantStorage()
        insertVideo("a.mp4", 1_700_000_000L)
        // recreate destroys and rebuilds the activity, so the fragment is found through the
        // fragment manager. single fails if recreation left two MainFragments.
        val controller = Robolectric.buildActivity(HomeActivity::class.java).setup().recreate()
        val activity = controller.get()
        val videos = activity.supportFragmentManager.fragments.filterIsInstance<MainFragment>().single()
        // The restored fragment's view and rows appear only after the looper runs, so the long
        // press waits for both.
        waitFor { videos.view != null && videos.recyclerView.childCount == 1 }
        assertTrue(videos.recyclerView.getChildAt(0).performLongClick())
        assertTrue(videos.adapter!!.isEditMode)
        // After recreation, back must still reach the restored fragment's edit mode: it ends edit
        // mode, hides the edit bar and keeps the activity running.
        activity.onBackPressed()
        assertFalse(videos.adapter!!.isEditMode)
        assertFalse(activity.isFinishing)
        assertEquals(View.GONE, activity.requireViewById<View>(R.id.edit_title_layout).visibility)
    }
}
