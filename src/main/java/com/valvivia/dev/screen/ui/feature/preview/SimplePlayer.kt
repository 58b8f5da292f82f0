/*
 * Plays one video in a full-screen preview. start() packs a uri, a file path and a display name
 * into the intent, and onCreate reads them back. The path and name go to videoPlayer.setUp, while
 * the uri is only used to grab a cover frame. Pause and resume pass the state on to the player and
 * toggle the floating bubble, and leaving with back may show an interstitial, gated by a saved
 * counter.
 */
package com.valvivia.dev.screen.ui.feature.preview

import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.media.MediaMetadataRetriever
import android.net.Uri
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import app.ads.AdManager
import app.overlay.FloatWindowController
import com.blankj.utilcode.util.Utils
import com.blankj.utilcode.util.SPStaticUtils
import com.valvivia.dev.screen.ui.SharedClickListener
import com.valvivia.dev.screen.recorder.R
import com.valvivia.dev.screen.ui.BaseActivity
import kotlinx.android.synthetic.main.activity_simple_play.*

class SimplePlayer : BaseActivity() {

    var videoUri: Uri? = null
    lateinit var filePath: String
    lateinit var fileName: String

    companion object {
        const val DEFAULT_VALUE = 0


        @JvmStatic
        fun start(context: Context, uri: Uri, filePath: String, fileName: String) {
            val intent = Intent(context, SimplePlayer::class.java).apply {
                putExtra("uri", uri)
                putExtra("filePath", filePath)
                putExtra("fileName", fileName)
            }
            context.startActivity(intent)
        }
    }

    override fun onBackPressed() {
        videoPlayer.setVideoAllCallBack(null)
        // The counter is stored through SPStaticUtils, so it carries over between visits to this
        // screen. Stored values 0, 1 and 2 are bumped to 1, 2 and 3 with no ad. On the press that
        // reads 3 it resets to 0 and rolls for an ad, so one press in four gets the roll.
        var count = SPStaticUtils.getInt("show_ad_on_back_press_in_preview_video", DEFAULT_VALUE)
        if(count < 3) {
            SPStaticUtils.put("show_ad_on_back_press_in_preview_video", ++count)
        } else {
            SPStaticUtils.put("show_ad_on_back_press_in_preview_video", DEFAULT_VALUE)
            // Math.random() gives 0 up to just under 1, so random runs from 0 to 99, and the
            // values 0 to 79, which are 80 of the 100, show the ad.
            val random = (Math.random() * 100).toInt()
            if (random < 80) {
                AdManager.showInterstitial(null)
            }
        }
        super.onBackPressed()
    }

    override fun isDarkTheme(): Boolean = true

    override fun onCreate(savedInstanceState: Bundle?) {

        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_simple_play)

        videoUri = intent.getParcelableExtra<Uri>("uri")
        // A missing extra becomes an empty string instead of leaving the lateinit fields unset.
        filePath = intent.getStringExtra("filePath") ?: ""
        fileName = intent.getStringExtra("fileName") ?: ""

        videoPlayer.setUp(filePath, false, fileName)

        //增加封面
        val imageView = ImageView(this)
        imageView.scaleType = ImageView.ScaleType.CENTER_CROP
        val uri = videoUri
        var bitmap: Bitmap? = null

        // If the uri is null or reading the frame throws, bitmap stays null and the cover is set
        // to no image.
        uri?.let {
            val mmr = MediaMetadataRetriever()
            try {
                mmr.setDataSource(Utils.getApp(), uri)
                bitmap = mmr.frameAtTime
            } catch (e: Exception) {
                // 读取失败时封面为空
            } finally {
                // Done in finally, so the retriever is freed whether or not a frame was read.
                mmr.release()
            }
        }
        imageView.setImageBitmap(bitmap)

        videoPlayer.setThumbImageView(imageView)
        videoPlayer.getTitleTextView().visibility = View.VISIBLE
        //设置返回键
        videoPlayer.getBackButton().visibility = View.VISIBLE
        //设置全屏按键功能
        videoPlayer.getFullscreenButton().visibility = View.GONE

        videoPlayer.getEditBtn()?.setOnClickListener(SharedClickListener(this))

        //是否可以滑动调整
        videoPlayer.setIsTouchWiget(true)


        //设置旋转
        videoPlayer.setRotateViewAuto(false)


        //设置返回按键功能
        videoPlayer.getBackButton().setOnClickListener(com.valvivia.dev.screen.ui.VideoScreenClickListener(this))


        videoPlayer.startPlayLogic()
    }


    override fun onDestroy() {
        super.onDestroy()
        videoPlayer.release()
    }

    override fun onPause() {
        super.onPause()
        videoPlayer.onVideoPause()
        // The bubble is shown while this screen is paused and hidden again in onResume.
        FloatWindowController.setBubbleVisible(true)
    }

    override fun onResume() {
        super.onResume()
        videoPlayer.onVideoResume()
        FloatWindowController.setBubbleVisible(false)
    }
}
