package com.valvivia.dev.screen.ui

import android.content.Intent
import android.net.Uri
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.blankj.utilcode.util.Utils
import com.valvivia.dev.screen.recorder.R
import com.valvivia.dev.screen.ui.feature.trimmer.TestVideo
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

@RunWith(RobolectricTestRunner::class)
class ResultShowActivityTest {
    @get:Rule val tmp = TemporaryFolder()

    private fun show(type: String, uri: Uri?, path: String): ResultShowActivity =
        Robolectric.buildActivity(
            ResultShowActivity::class.java,
            Intent().putExtra("type", type).putExtra("uri", uri).putExtra("filePath", path)
        ).setup().get()

    @Test
    fun titlesShareCloseAndAMissingUri() {
        val app = RuntimeEnvironment.getApplication()
        Utils.init(app)
        val video = TestVideo.make(tmp.root)
        val uri = Uri.fromFile(video)

        val videoResult = show("extra_key_video", uri, video.path)
        val share = videoResult.requireViewById<ImageView>(R.id.btn_share)
        TestVideo.waitUntil { share.hasOnClickListeners() }
        assertEquals(app.getString(R.string.screen_record_success), videoResult.requireViewById<TextView>(R.id.tv_title).text.toString())
        assertEquals(View.VISIBLE, videoResult.requireViewById<View>(R.id.iv_video_play).visibility)
        share.performClick()
        val chooser = shadowOf(videoResult).nextStartedActivity
        assertEquals(Intent.ACTION_CHOOSER, chooser.action)
        val send = chooser.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
        assertEquals(Intent.ACTION_SEND, send.action)
        assertEquals("video/*", send.type)
        assertEquals(uri, send.getParcelableExtra<Uri>(Intent.EXTRA_STREAM))
        assertFalse(videoResult.isFinishing)
        videoResult.requireViewById<View>(R.id.iv_close).performClick()
        assertTrue(videoResult.isFinishing)

        val imageResult = show("extra_key_image", uri, video.path)
        assertEquals(app.getString(R.string.screenshot_success), imageResult.requireViewById<TextView>(R.id.tv_title).text.toString())
        assertEquals(View.GONE, imageResult.requireViewById<View>(R.id.iv_video_play).visibility)
        val imageShare = imageResult.requireViewById<ImageView>(R.id.btn_share)
        TestVideo.waitUntil { imageShare.hasOnClickListeners() }
        imageShare.performClick()
        assertEquals("image/*", shadowOf(imageResult).nextStartedActivity.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!.type)

        val noUri = show("extra_key_video", null, video.path)
        TestVideo.waitUntil { noUri.isFinishing }
    }
}
