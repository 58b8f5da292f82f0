/*
 * Shows a video beside a trimmer for picking a start and an end. Each trim change from trimmerView
 * seeks the player to the new start, stores both bounds and restarts playbackChecker, which
 * reposts itself so playback loops inside the range. Back asks for confirmation when trimmerView
 * reports edits. Either way it ends in exitEditor, which releases the player and the retriever
 * held by TrimmerConfigHolder.
 */
package com.valvivia.dev.screen.ui.feature.trimmer

import android.app.AlertDialog
import android.content.Context
import android.content.Intent
import android.os.Bundle
import app.pages.TrimmerConfigHolder
import com.blankj.utilcode.util.Utils
import com.blankj.utilcode.util.ActivityUtils
import com.blankj.utilcode.util.ThreadUtils
import com.valvivia.dev.screen.ui.SharedClickListener
import com.valvivia.dev.screen.recorder.R
import com.valvivia.dev.screen.ui.BaseActivity
import kotlinx.android.synthetic.main.activity_video_edit.*
import listener.SeekListener
import trimmer.TrimmerConfig

class VideoEditActivity : BaseActivity() {

    companion object {
        const val DEFAULT_VALUE = 0

        @JvmStatic
        fun start(context: Context, filePath: String) {
            val intent = Intent(context, VideoEditActivity::class.java).apply {
                putExtra("filePath", filePath)
            }
            context.startActivity(intent)
        }
    }

    lateinit var filePath: String
    /**
     * Both bounds start at 0 and are set only in onTrimChanged. That is also the only place
     * playbackChecker gets started, so the check never runs against these defaults.
     */
    var seekStart: Long = 0
    var seekEnd: Long = 0
    var trimmerConfig: TrimmerConfig?  = null


    override fun onCreate(savedInstanceState: Bundle?) {

        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_video_edit)

        filePath = intent.getStringExtra("filePath") ?: ""

        videoView.setUp(filePath, true, "")

        trimmerView.setVideoPath(filePath)
        trimmerView.seekListener = (object : SeekListener {
            override fun onTrimChanged(start: Long, end: Long) {
                videoView.seekTo(start)
                seekStart = start
                seekEnd = end
                // Removing pending runs first keeps a single repeating chain. Without it, every
                // trim change would start another loop that posts itself each second.
                ThreadUtils.getMainHandler().removeCallbacks(playbackChecker)
                ThreadUtils.runOnUiThread(playbackChecker)
            }
        })

        //设置标题
        tv_title.text = resources.getString(R.string.video_editor)
        iv_back.setOnClickListener(com.valvivia.dev.screen.ui.VideoScreenClickListener(this))
        confirm_btn.setOnClickListener(SharedClickListener(this))

        videoView.startPlayLogic()
    }

    override fun isDarkTheme(): Boolean = true

    override fun onPause() {
        super.onPause()
        videoView.onVideoPause()
    }

    override fun onResume() {
        super.onResume()
        videoView.onVideoResume()
    }

    override fun onDestroy() {
        // Stops the self-reposting check so it no longer reads videoView after the screen is gone.
        ThreadUtils.getMainHandler().removeCallbacks(playbackChecker)
        super.onDestroy()
    }

    /**
     * Once every 1000 ms, this jumps back to seekStart after playback passes seekEnd. Playback
     * then stays inside the selected range until the screen is destroyed.
     */
    var playbackChecker: Runnable = object : Runnable {
        override fun run() {

            //获取当前进度进行判断
            val currentPosition = videoView.getGSYVideoManager().getCurrentPosition()
            // Example: with the range 2000 to 5000 and the position at 5100, the player jumps back
            // to 2000. Positions up to 5000 are left alone.
            if (currentPosition > seekEnd) {
                videoView.seekTo(seekStart)
            }
            ThreadUtils.getMainHandler().postDelayed(this, 1000);
        }
    }

    fun exitEditor() {
        // Calls the parent's back handling directly and skips this class's edited check, so the
        // dialog's OK button can leave without asking again.
        super.onBackPressed()
        videoView.release()
        TrimmerConfigHolder.retriever.release()
    }

    override fun onBackPressed() {
        if (trimmerView.edited) {
            AlertDialog.Builder(ActivityUtils.getTopActivity())
                .setMessage(getString(R.string.discard_changes_tips))
                .setPositiveButton(Utils.getApp().getString(android.R.string.ok)) { _, _ -> exitEditor() }
                .setNegativeButton(Utils.getApp().getString(android.R.string.cancel), null)
                .setCancelable(true)
                .show()
        } else {
            exitEditor()
        }
    }
}
