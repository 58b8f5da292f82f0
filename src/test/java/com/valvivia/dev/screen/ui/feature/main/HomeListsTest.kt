/*
 * Checks what the home tabs show once storage is granted: the video list with its row details and
 * actions, the image grid, the empty state, and how the video list reloads. Rows come from
 * HomeTestSupport's MediaStore inserts and are ordered by their added time. File sizes come from
 * the bytes written, and video details from the metadata given to Robolectric's
 * MediaMetadataRetriever. Tests read the adapters' data for order and the laid-out rows for text,
 * and wait for both because the lists fill in only as the looper runs.
 */
package com.valvivia.dev.screen.ui.feature.main

import android.content.Intent
import android.net.Uri
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.home.ImageListFragment
import app.home.MainFragment
import com.valvivia.dev.screen.recorder.R
import com.valvivia.dev.screen.ui.feature.preview.SimplePlayer
import com.valvivia.dev.screen.ui.feature.trimmer.VideoEditActivity
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.valvivia.dev.screen.ui.feature.main.HomeTestSupport.grantStorage
import com.valvivia.dev.screen.ui.feature.main.HomeTestSupport.insertImage
import com.valvivia.dev.screen.ui.feature.main.HomeTestSupport.insertVideo
import com.valvivia.dev.screen.ui.feature.main.HomeTestSupport.waitFor
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import com.jeremyliao.liveeventbus.LiveEventBus
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import com.blankj.utilcode.util.SPStaticUtils
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.text.SimpleDateFormat
import java.util.Date

@RunWith(RobolectricTestRunner::class)
class HomeListsTest {

    @Before
    fun clearSettings() {
        HomeTestSupport.reset()
    }

    // Robolectric keeps images and videos in one MediaStore table, so each test adds one kind.
    @Test
    fun videoTabListsTheAppsVideosNewestFirstWithTheirDetails() {
        grantStorage()
        insertVideo("old.mp4", 1_600_000_000L)
        // The details are chosen to give exact strings. 3,725,000 ms is 3725 s, which is 1 h 2 min
        // 5 s, shown as "01:02:05". 3 × 1024 × 1024 bytes is shown as "3.00MB".
        val newest = insertVideo("new.mp4", 1_700_000_000L, durationMs = 3725000, width = 1080, height = 1920, bytes = 3 * 1024 * 1024)
        val activity = Robolectric.buildActivity(HomeActivity::class.java).setup().get()
        val videos = activity.fragments[0] as MainFragment
        // Both conditions are needed: the data gives the order, and the child views give the text.
        waitFor { videos.adapter?.data?.size == 2 && videos.recyclerView.childCount == 2 }

        assertEquals(listOf("new.mp4", "old.mp4"), videos.adapter!!.data.map { it.name })
        val row = videos.recyclerView.getChildAt(0)
        assertEquals("new.mp4", row.requireViewById<TextView>(R.id.tv_name).text)
        assertEquals("01:02:05", row.requireViewById<TextView>(R.id.tv_duration).text)
        assertEquals("1080x1920", row.requireViewById<TextView>(R.id.tv_resolution).text)
        assertEquals("3.00MB", row.requireViewById<TextView>(R.id.tv_file_size).text)
        // date_added is stored in seconds, so it is multiplied by 1000 here. The expected text is
        // built with the same default-zone formatter, which keeps the check true in any time zone.
        assertEquals(SimpleDateFormat("yyyy-MM-dd HH:mm").format(Date(1_700_000_000_000L)),
            row.requireViewById<TextView>(R.id.tv_date).text)

        // The row's buttons share the video and open it in the trimmer.
        row.requireViewById<View>(R.id.share_iv).performClick()
        // The share button goes through a chooser. The ACTION_SEND inside it carries this one
        // row's uri as its stream.
        val send = shadowOf(activity).nextStartedActivity.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
        assertEquals(Intent.ACTION_SEND, send.action)
        assertEquals(newest, send.getParcelableExtra<Uri>(Intent.EXTRA_STREAM))
        row.requireViewById<View>(R.id.edit_iv).performClick()
        val edit = shadowOf(activity).nextStartedActivity
        assertEquals(VideoEditActivity::class.java.name, edit.component!!.className)
        // A tap on the row plays it; pulling the list down finds a new recording.
        row.performClick()
        assertEquals(SimplePlayer::class.java.name, shadowOf(activity).nextStartedActivity.component!!.className)
        // A row added after the first load is seen only after a refresh. autoRefresh runs the
        // pull-down path as a drag would, and the new row heads the list because it was added
        // last.
        insertVideo("newer.mp4", 1_750_000_000L)
        videos.requireView().requireViewById<SmartRefreshLayout>(R.id.smart_refresh_layout).autoRefresh()
        waitFor { videos.adapter!!.data.firstOrNull()?.name == "newer.mp4" }
    }

    @Test
    fun imageTabListsTheAppsImagesInAThreeColumnGrid() {
        grantStorage()
        insertImage("a.png", 1_600_000_000L)
        insertImage("b.png", 1_700_000_000L)
        val activity = Robolectric.buildActivity(HomeActivity::class.java).setup().get()
        // Page 1 is the image list, and its data is newest first, like the videos.
        val images = activity.fragments[1] as ImageListFragment
        waitFor { images.adapter?.data?.size == 2 }
        assertEquals(listOf("b.png", "a.png"), images.adapter!!.data.map { it.name })
        assertEquals(3, (images.recyclerView.layoutManager as GridLayoutManager).spanCount)
    }

    @Test
    fun anEmptyFolderShowsTheEmptyLayout() {
        grantStorage()
        val activity = Robolectric.buildActivity(HomeActivity::class.java).setup().get()
        val videos = activity.fragments[0] as MainFragment
        // With no rows, the adapter shows its empty view, and the check waits for that view rather
        // than for data.
        waitFor { videos.adapter?.hasEmptyView() == true }
        val emptyIcon = videos.adapter!!.emptyLayout!!.requireViewById<ImageView>(R.id.empty_iv)
        assertEquals(R.drawable.placeholder_empty_photo, shadowOf(emptyIcon.drawable).createdFromResId)
        assertTrue(videos.adapter!!.data.isEmpty())
    }

    @Test
    fun aListBackFromTheBackStackReloadsOncePerRefresh() {
        grantStorage()
        // MainFragment is hosted in a bare FragmentActivity so it is tested apart from
        // HomeActivity.
        val host = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        val videos = MainFragment()
        host.supportFragmentManager.beginTransaction().add(android.R.id.content, videos).commitNow()
        // Replacing the fragment and popping the back stack destroys and recreates its view while
        // the fragment object stays. Any setup done per view creation has therefore run twice by
        // the time the list is back.
        host.supportFragmentManager.beginTransaction().replace(android.R.id.content, Fragment()).addToBackStack(null).commit()
        host.supportFragmentManager.executePendingTransactions()
        host.supportFragmentManager.popBackStackImmediate()
        // The listener is attached only after the load from the pop has settled, so that load's
        // placeholder is not counted.
        waitFor { videos.adapter?.hasEmptyView() == true }

        // Each reload first puts the grey placeholder rows in the list's place.
        var placeholders = 0
        // The placeholder is recognised by identity, as the fragment's placeholderLayout being
        // added to the refresh layout.
        videos.requireView().requireViewById<SmartRefreshLayout>(R.id.smart_refresh_layout).setOnHierarchyChangeListener(object : ViewGroup.OnHierarchyChangeListener {
            override fun onChildViewAdded(parent: View?, child: View?) { if (child === videos.placeholderLayout) placeholders++ }
            override fun onChildViewRemoved(parent: View?, child: View?) {}
        })
        // The count is read right after the post, with no looper run, and must be exactly one for
        // the one event.
        LiveEventBus.get("refresh_key", String::class.java).post("")
        assertEquals(1, placeholders)
    }
}
