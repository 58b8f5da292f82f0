/*
 * Checks the editor screen's trimmer. The test waits for the thumbnail strip to fill and reads the
 * time labels. It then drags the right handle and checks seekStart and seekEnd, and that playback
 * is kept within the range by playbackChecker. Pressing back must ask first. After the activity is
 * destroyed, the checker must no longer be queued on utilcode's main handler. A second test shows
 * that the handles still move when no thumbnail could be made. The drag helper sends DOWN, MOVE
 * and UP, all with one timestamp, at the bar's vertical middle.
 */
package com.valvivia.dev.screen.ui.feature.trimmer

import android.app.AlertDialog
import android.content.DialogInterface
import android.content.Intent
import android.os.SystemClock
import android.view.MotionEvent
import android.widget.TextView
import com.blankj.utilcode.util.ThreadUtils
import com.blankj.utilcode.util.Utils
import com.valvivia.dev.screen.recorder.R
import com.valvivia.dev.screen.ui.feature.trimmer.view.TrimmerSeekBar
import kotlinx.android.synthetic.main.activity_video_edit.trimmerView
import kotlinx.android.synthetic.main.activity_video_edit.videoView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.rules.TemporaryFolder
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowAlertDialog
import org.robolectric.shadows.ShadowLooper
import org.robolectric.shadows.ShadowMediaMetadataRetriever
import org.robolectric.shadows.util.DataSource

@RunWith(RobolectricTestRunner::class)
class VideoEditActivityTest {
    @get:Rule val tmp = TemporaryFolder()

    @Test
    fun draggingTheRightHandleNarrowsTheRangeKeepsPlaybackInsideAndBackAsks() {
        Utils.init(RuntimeEnvironment.getApplication())
        // A four second video, so the right label starts at 0:04.
        val video = TestVideo.make(tmp.root, seconds = 4)
        val controller = Robolectric.buildActivity(
            VideoEditActivity::class.java, Intent().putExtra("filePath", video.path)
        ).setup()
        val activity = controller.get()
        val trimmer = activity.trimmerView
        TestVideo.waitUntil { trimmer.adapter.itemCount == 10 }
        // Every thumbnail in the strip must have a decoded bitmap, not just a placeholder item.
        assertTrue(trimmer.adapter.data.all { it.bitmap != null })
        val leftLabel = trimmer.requireViewById<TextView>(R.id.leftPosTv)
        val rightLabel = trimmer.requireViewById<TextView>(R.id.rightPosTv)
        assertEquals("0:00", leftLabel.text.toString())
        assertEquals("0:04", rightLabel.text.toString())

        // The right handle dragged to the middle of the strip: segment 5 of 10, 2222 ms.
        val bar = trimmer.requireViewById<TrimmerSeekBar>(R.id.trimmerSeekBar)
        // Starting one pixel inside rightPosX puts the press on the right handle and not in empty
        // strip.
        drag(bar, bar.rightPosX - 1, bar.measureWidth / 2f)
        // 2222 ms shows as whole seconds, so the label reads 0:02.
        assertEquals("0:02", rightLabel.text.toString())
        assertEquals(0L, activity.seekStart)
        assertEquals(2222L, activity.seekEnd)

        // Left alone, playback would be at 3500 ms; the checker brings it back to the start.
        ShadowLooper.idleMainLooper(3500, java.util.concurrent.TimeUnit.MILLISECONDS)
        val player = activity.videoView.getGSYVideoManager()
        assertTrue(player.isPlaying)
        assertTrue(player.currentPosition <= activity.seekEnd)

        activity.onBackPressed()
        val dialog = ShadowAlertDialog.getLatestAlertDialog() as AlertDialog
        assertTrue(dialog.isShowing)
        assertFalse(activity.isFinishing)
        // The positive button confirms leaving, and idling runs the finish that the click posts.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        ShadowLooper.idleMainLooper()
        assertTrue(activity.isFinishing)
        // Once the screen is gone, the range checker no longer runs.
        controller.pause().stop().destroy()
        // hasCallbacks looks for the exact Runnable instance, so activity.playbackChecker must be
        // the same object the activity posts.
        assertFalse(ThreadUtils.getMainHandler().hasCallbacks(activity.playbackChecker))
    }

    @Test
    fun draggingAHandleBeforeAnyThumbnailCameMovesIt() {
        Utils.init(RuntimeEnvironment.getApplication())
        val video = TestVideo.make(tmp.root)
        // The retriever cannot read this video's frames, so the strip stays empty.
        ShadowMediaMetadataRetriever.addException(DataSource.toDataSource(video.path), IllegalArgumentException())
        val activity = Robolectric.buildActivity(
            VideoEditActivity::class.java, Intent().putExtra("filePath", video.path)
        ).setup().get()
        // Zero items confirms the strip is empty before dragging.
        assertEquals(0, activity.trimmerView.adapter.itemCount)

        val bar = activity.trimmerView.requireViewById<TrimmerSeekBar>(R.id.trimmerSeekBar)
        drag(bar, bar.rightPosX - 1, bar.measureWidth / 2f)
        // With no thumbnails, the handle still ends exactly where the finger lifted.
        assertEquals(bar.measureWidth / 2f, bar.rightPosX)
        // The drag alone marks the trimmer as edited.
        assertTrue(activity.trimmerView.edited)
    }

    /**
     * Sends a press, move and lift as one gesture. Each event is recycled after dispatch because
     * MotionEvent.obtain takes it from a shared pool.
     */
    private fun drag(bar: TrimmerSeekBar, fromX: Float, toX: Float) {
        val t = SystemClock.uptimeMillis()
        val y = bar.height / 2f
        for ((action, x) in listOf(MotionEvent.ACTION_DOWN to fromX, MotionEvent.ACTION_MOVE to toX, MotionEvent.ACTION_UP to toX)) {
            val event = MotionEvent.obtain(t, t, action, x, y, 0)
            bar.dispatchTouchEvent(event)
            event.recycle()
        }
    }
}
