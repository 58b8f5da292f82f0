/*
 * Runs the video trimming flow end to end under Robolectric. A test video is made in a temporary
 * folder and opened in VideoEditActivity. The test drags the left handle of the trimmer, confirms,
 * and follows the started VideoResultActivity to check that saving puts the trimmed file under
 * Movies in MediaStore. The other two tests cover a source that becomes unreadable before trimming
 * and a media store that refuses the insert. Each step waits with TestVideo.waitUntil before
 * asserting, because the activities finish thumbnails, trimming and saving only after the click
 * returns.
 */
package com.valvivia.dev.screen.ui.feature.trimmer

import android.app.AlertDialog
import android.content.Intent
import android.provider.MediaStore
import android.view.MotionEvent
import android.widget.TextView
import androidx.lifecycle.lifecycleScope
import com.blankj.utilcode.util.Utils
import com.valvivia.dev.screen.recorder.R
import com.valvivia.dev.screen.ui.feature.trimmer.view.TrimmerSeekBar
import com.valvivia.recorder.RefusingMediaStore
import kotlinx.android.synthetic.main.activity_video_edit.confirm_btn
import kotlinx.android.synthetic.main.activity_video_edit.trimmerView
import kotlinx.android.synthetic.main.activity_video_result.save_btn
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
import org.robolectric.Shadows.shadowOf
import kotlinx.coroutines.job
import org.robolectric.shadows.ShadowAlertDialog
import org.robolectric.shadows.ShadowToast
import java.io.File

@RunWith(RobolectricTestRunner::class)
class TrimAndSaveTest {
    @get:Rule val tmp = TemporaryFolder()

    @Test
    fun confirmTrimsWithFfmpegAndSaveStoresTheResultInMovies() {
        val app = RuntimeEnvironment.getApplication()
        // utilcode's helpers, which the activities use for toasts and threads, need the
        // application registered before any activity is built.
        Utils.init(app)
        val video = TestVideo.make(tmp.root)
        val editor = Robolectric.buildActivity(
            VideoEditActivity::class.java, Intent().putExtra("filePath", video.path)
        ).setup().get()
        // Touches are sent only once the strip holds all ten thumbnails, so the editor has
        // finished loading the video.
        TestVideo.waitUntil { editor.trimmerView.adapter.itemCount == 10 }
        // The left handle moves to the middle: the range becomes 1111..2000 ms.
        val bar = editor.trimmerView.requireViewById<TrimmerSeekBar>(R.id.trimmerSeekBar)
        // The press at x = 1 lands on the left handle, and MOVE and UP take it to half the bar's
        // measured width.
        val down = MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1f, 1f, 0)
        val move = MotionEvent.obtain(0, 0, MotionEvent.ACTION_MOVE, bar.measureWidth / 2f, 1f, 0)
        val up = MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, bar.measureWidth / 2f, 1f, 0)
        listOf(down, move, up).forEach { bar.dispatchTouchEvent(it) }

        editor.confirm_btn.performClick()
        var started: Intent? = null
        // nextStartedActivity hands out each started intent only once, so the first non-null
        // intent is kept in started for the checks that follow.
        TestVideo.waitUntil { started = shadowOf(editor).nextStartedActivity; started != null }
        assertEquals(VideoResultActivity::class.java.name, started!!.component!!.className)
        val trimmed = File(started!!.getStringExtra("filePath")!!)
        val length = TestVideo.durationMs(trimmed)
        // With the range 1111..2000 ms the expected length is 2000 - 1111 = 889 ms, and the
        // accepted band of 700..1000 leaves room around where the cut falls.
        assertTrue("trimmed to $length ms", length in 700..1000)

        // The result screen is built from the very intent the editor started, so it gets the
        // trimmed file's path.
        val result = Robolectric.buildActivity(VideoResultActivity::class.java, started).setup().get()
        // Back does not leave at once: it shows a confirmation dialog, and the screen stays open
        // while that dialog is up.
        result.onBackPressed()
        val dialog = ShadowAlertDialog.getLatestAlertDialog() as AlertDialog
        assertTrue(dialog.isShowing)
        assertFalse(result.isFinishing)
        dialog.dismiss()

        result.save_btn.performClick()
        // After save the screen finishes first; idling the main looper then lets the posted
        // success toast show.
        TestVideo.waitUntil { result.isFinishing }
        shadowOf(android.os.Looper.getMainLooper()).idle()
        // utilcode shows its toasts in its own view
        val toast = ShadowToast.getLatestToast().view!!.findViewById<TextView>(android.R.id.message)
        assertEquals(app.getString(R.string.save_success), toast!!.text.toString())
        // The saved row is found by a RELATIVE_PATH that starts with Movies/ plus the app's video
        // folder name, and its display name must equal the trimmed file's name.
        app.contentResolver.query(
            MediaStore.Video.Media.EXTERNAL_CONTENT_URI,
            arrayOf(MediaStore.MediaColumns.DISPLAY_NAME), "${MediaStore.MediaColumns.RELATIVE_PATH} like ?",
            arrayOf("Movies/" + app.getString(R.string.app_video_dir_name) + "%"), null
        )!!.use {
            assertTrue(it.moveToFirst())
            assertEquals(trimmed.name, it.getString(0))
        }
    }

    @Test
    fun aFailedTrimSaysSoAndStaysInTheEditor() {
        Utils.init(RuntimeEnvironment.getApplication())
        val video = TestVideo.make(tmp.root)
        val editor = Robolectric.buildActivity(
            VideoEditActivity::class.java, Intent().putExtra("filePath", video.path)
        ).setup().get()
        TestVideo.waitUntil { editor.trimmerView.adapter.itemCount == 10 }
        // The editor has already loaded the video, so only the trim step reads the overwritten,
        // unreadable file.
        video.writeText("not a video")

        editor.confirm_btn.performClick()
        // Confirm is disabled while trimming runs, and the failure path enables it again, which is
        // what the next wait detects.
        assertFalse(editor.confirm_btn.isEnabled)
        TestVideo.waitUntil { editor.confirm_btn.isEnabled }
        assertEquals(editor.getString(R.string.trim_failed), ShadowToast.getTextOfLatestToast())
        // A null here means the editor opened no result screen.
        assertEquals(null, shadowOf(editor).nextStartedActivity)
    }

    @Test
    fun aSaveTheMediaStoreRefusesIsNotReportedAsSaved() {
        Utils.init(RuntimeEnvironment.getApplication())
        val video = TestVideo.make(tmp.root)
        // The refusing provider is installed before the result screen exists, so every insert it
        // makes returns null.
        RefusingMediaStore.install()
        val result = Robolectric.buildActivity(
            VideoResultActivity::class.java, Intent().putExtra("filePath", video.path)
        ).setup().get()

        result.save_btn.performClick()
        // When the lifecycle scope's job has no children left, the save coroutine has ended, and
        // the refused save has neither finished the screen nor shown any toast.
        TestVideo.waitUntil { result.lifecycleScope.coroutineContext.job.children.none() }
        assertFalse(result.isFinishing)
        assertEquals(null, ShadowToast.getLatestToast())
    }
}
