/*
 * Drives the home screen in Robolectric through its storage gate, its tab selection and its record
 * button. Each test builds a fresh HomeActivity after HomeTestSupport.reset has pointed utilcode
 * at the current application and cleared its settings. Views are then read by id, and waitFor runs
 * the main looper wherever a result arrives by a posted message or a background scan. Intents the
 * activity starts are read back from the application's or the activity's shadow, oldest first.
 */
package com.valvivia.dev.screen.ui.feature.main

import android.content.Intent
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.Group
import androidx.viewpager2.widget.ViewPager2
import app.home.MainFragment
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.jeremyliao.liveeventbus.LiveEventBus
import com.valvivia.dev.screen.recorder.R
import com.valvivia.dev.screen.ui.PermissionBridgeActivity
import com.valvivia.dev.screen.ui.feature.main.HomeTestSupport.app
import com.valvivia.dev.screen.ui.feature.main.HomeTestSupport.grantStorage
import com.valvivia.dev.screen.ui.feature.main.HomeTestSupport.insertVideo
import com.valvivia.dev.screen.ui.feature.main.HomeTestSupport.waitFor
import org.junit.Assert.assertEquals
import com.blankj.utilcode.util.SPStaticUtils
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class HomeActivityTest {

    @Before
    fun clearSettings() {
        HomeTestSupport.reset()
    }

    @Test
    fun withoutStorageOnlyThePermissionButtonShowsAndGrantingItShowsTheLists() {
        // The video exists before storage is granted, so the single row that appears later shows
        // that the list loads only after the grant and the button click, not at start.
        insertVideo("a.mp4", 1_700_000_000L)
        val activity = Robolectric.buildActivity(HomeActivity::class.java).setup().get()
        assertEquals(View.VISIBLE, activity.requireViewById<Group>(R.id.permissionRequestGroup).visibility)
        assertEquals(View.GONE, activity.requireViewById<BottomNavigationView>(R.id.mNavView).visibility)
        assertEquals(View.GONE, activity.requireViewById<ViewPager2>(R.id.mViewPager2).visibility)

        grantStorage()
        // Permissions are granted before the click because the click checks them again. With them
        // granted, the gate hides and the pager and navigation show.
        activity.requireViewById<TextView>(R.id.permissionRequestBtn).performClick()
        val videos = activity.fragments[0] as MainFragment
        waitFor { videos.adapter?.data?.size == 1 }
        assertEquals(View.GONE, activity.requireViewById<Group>(R.id.permissionRequestGroup).visibility)
        assertEquals(View.VISIBLE, activity.requireViewById<BottomNavigationView>(R.id.mNavView).visibility)
        assertEquals(View.VISIBLE, activity.requireViewById<ViewPager2>(R.id.mViewPager2).visibility)
    }

    @Test
    fun theTypeExtraAndTheBottomNavigationSelectTheTab() {
        // The "type" extra picks the page: "extra_key_settings" gives page 3. Later newIntent
        // calls with "extra_key_screenshot" and "extra_key_main" move the same pager to 1 and then
        // 0.
        val start = Intent(app, HomeActivity::class.java).putExtra("type", "extra_key_settings")
        val controller = Robolectric.buildActivity(HomeActivity::class.java, start).setup()
        val pager = controller.get().requireViewById<ViewPager2>(R.id.mViewPager2)
        assertEquals(3, pager.currentItem)
        controller.newIntent(Intent().putExtra("type", "extra_key_screenshot"))
        assertEquals(1, pager.currentItem)
        controller.newIntent(Intent().putExtra("type", "extra_key_main"))
        assertEquals(0, pager.currentItem)
        // Setting selectedItemId runs the same listener as a tap on the edit item, which moves the
        // pager to page 2.
        controller.get().requireViewById<BottomNavigationView>(R.id.mNavView).selectedItemId = R.id.edit
        assertEquals(2, pager.currentItem)
    }

    @Test
    fun theRecordButtonStartsARecordingAndTheButtonFollowsTheRecordingState() {
        val activity = Robolectric.buildActivity(HomeActivity::class.java).setup().get()
        val button = activity.requireViewById<ImageView>(R.id.mFloatingActionBar)
        val label = activity.requireViewById<TextView>(R.id.mRecordCountDownTv)
        // The click does not start recording by itself. It opens PermissionBridgeActivity with
        // type "extra_key_record" and a shotDelayTime of 300, and this shows up in the
        // application's shadow.
        button.performClick()
        val started = shadowOf(app).nextStartedActivity
        assertEquals(PermissionBridgeActivity::class.java.name, started.component!!.className)
        assertEquals("extra_key_record", started.getStringExtra("type"))
        assertEquals(300L, started.getLongExtra("shotDelayTime", 0L))

        // The recorder's state reaches the activity only as LiveEventBus events, so the test plays
        // the recorder's part: start, one countdown tick, then stop. While recording, the label
        // shows the tick text and the button shows the stop drawable; on stop, the label hides and
        // the start drawable returns.
        LiveEventBus.get("record_on_start", String::class.java).post("")
        LiveEventBus.get("record_on_time_count_down", String::class.java).post("00:07")
        waitFor { label.visibility == View.VISIBLE && label.text == "00:07" }
        assertEquals(R.drawable.ic_home_recorder_stop, shadowOf(button.drawable).createdFromResId)
        LiveEventBus.get("record_on_stop", String::class.java).post("")
        waitFor { label.visibility == View.GONE }
        assertEquals(R.drawable.ic_home_recorder_start, shadowOf(button.drawable).createdFromResId)
    }
}
