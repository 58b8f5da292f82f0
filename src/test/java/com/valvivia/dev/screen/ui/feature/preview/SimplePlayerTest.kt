/*
 * Follows a recorded video from the result screen to playback and on to the trimmer, each step by
 * the intent the previous screen starts. The video is a real file made by TestVideo in a temporary
 * folder. Its duration and frames are given to Robolectric so the screens can read it. Utils.init
 * points utilcode at this test's application first.
 */
package com.valvivia.dev.screen.ui.feature.preview

import android.content.Intent
import android.net.Uri
import android.widget.ImageView
import com.blankj.utilcode.util.Utils
import com.valvivia.dev.screen.recorder.R
import com.valvivia.dev.screen.ui.ResultShowActivity
import com.valvivia.dev.screen.ui.feature.trimmer.TestVideo
import com.valvivia.dev.screen.ui.feature.trimmer.VideoEditActivity
import kotlinx.android.synthetic.main.activity_simple_play.videoPlayer
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.rules.TemporaryFolder
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class SimplePlayerTest {
    @get:Rule val tmp = TemporaryFolder()

    @Test
    fun aTapOnAVideoResultPlaysItAndEditOpensTheTrimmer() {
        Utils.init(RuntimeEnvironment.getApplication())
        val video = TestVideo.make(tmp.root)
        val result = Robolectric.buildActivity(
            ResultShowActivity::class.java,
            Intent().putExtra("type", "extra_key_video").putExtra("uri", Uri.fromFile(video)).putExtra("filePath", video.path)
        ).setup().get()
        val content = result.requireViewById<ImageView>(R.id.iv_content)
        // The thumbnail's click listener appears only after the looper has run, so the tap waits
        // for it.
        TestVideo.waitUntil { content.hasOnClickListeners() }
        // The tap closes the result screen and starts SimplePlayer with the same file path.
        content.performClick()
        assertTrue(result.isFinishing)
        val play = shadowOf(result).nextStartedActivity
        assertEquals(SimplePlayer::class.java.name, play.component!!.className)
        assertEquals(video.path, play.getStringExtra("filePath"))

        val player = Robolectric.buildActivity(SimplePlayer::class.java, play).setup().get()
        // The player reports playing only after its preparation has run on the main looper.
        TestVideo.waitUntil { player.videoPlayer.getGSYVideoManager().isPlaying }
        // The title is the file name, "clip.mp4" from TestVideo.make.
        assertEquals(video.name, player.videoPlayer.getTitleTextView().text.toString())
        player.videoPlayer.getEditBtn()!!.performClick()
        val edit = shadowOf(player).nextStartedActivity
        assertEquals(VideoEditActivity::class.java.name, edit.component!!.className)
        assertEquals(video.path, edit.getStringExtra("filePath"))
    }
}
