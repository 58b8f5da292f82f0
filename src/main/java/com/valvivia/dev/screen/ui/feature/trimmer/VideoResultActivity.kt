/*
 * Previews a finished video in a loop and asks before leaving. onCreate reads filePath from the
 * intent, hides confirm_btn and sets the back and save handlers before starting playback. Pause
 * and resume are passed on to the player.
 */
package com.valvivia.dev.screen.ui.feature.trimmer

import android.app.AlertDialog
import android.os.Bundle
import android.view.View
import com.blankj.utilcode.util.Utils
import com.blankj.utilcode.util.ActivityUtils
import com.valvivia.dev.screen.ui.SharedClickListener
import com.valvivia.dev.screen.recorder.R
import com.valvivia.dev.screen.ui.BaseActivity
import kotlinx.android.synthetic.main.activity_video_result.*

class VideoResultActivity : BaseActivity() {

    lateinit var filePath: String

    companion object {
        const val DEFAULT_VALUE = 0
    }

    override fun onBackPressed() {
        // Only OK runs the parent's back handling. Cancel or dismissing the dialog keeps the
        // screen open.
        AlertDialog.Builder(ActivityUtils.getTopActivity())
            .setMessage(getString(R.string.not_save_to_album))
            .setPositiveButton(Utils.getApp().getString(android.R.string.ok)) { _, _ -> super.onBackPressed() }
            .setNegativeButton(Utils.getApp().getString(android.R.string.cancel), null)
            .setCancelable(true)
            .show()
    }

    override fun isDarkTheme(): Boolean = true

    override fun onCreate(savedInstanceState: Bundle?) {

        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_video_result)
        // Without the extra, the path is an empty string and the player is set up with it.
        filePath = intent.getStringExtra("filePath") ?: ""

        //设置标题
        tv_title.text = resources.getString(R.string.save)
        //设置返回按键功能
        iv_back.setOnClickListener(SharedClickListener(this))
        confirm_btn.setVisibility(View.GONE)
        save_btn.setOnClickListener(com.valvivia.dev.screen.ui.VideoScreenClickListener(this))

        videoView.setUp(filePath, true, "")
        videoView.setLooping(true)
        videoView.startPlayLogic()
    }

    override fun onPause() {
        super.onPause()
        videoView.onVideoPause()
    }

    override fun onResume() {
        super.onResume()
        videoView.onVideoResume()
    }

}
