/*
 * Shows a guide screen that loops a hand gesture over a switch image until the floating-window
 * permission is granted. The animation listener shows the switch off when the hand starts and on
 * when it ends, then posts a replay, so the gesture repeats. onResume checks the permission and
 * either closes the screen or starts the loop. onPause stops the loop. The grant button uses the
 * shared FloatWindowClick.SHOW_FLOAT listener, and cancel just closes the screen.
 */
package com.valvivia.dev.screen.ui.guide

import android.os.Bundle
import android.view.animation.Animation
import android.view.animation.AnimationUtils
import android.widget.ImageView
import android.widget.TextView
import app.overlay.FloatWindowClick
import com.blankj.utilcode.util.Utils
import com.valvivia.dev.screen.recorder.R
import com.valvivia.dev.screen.ui.BaseActivity
import com.gyf.immersionbar.ImmersionBar
import permission.FloatWindowPermission

class FloatGuideActivity : BaseActivity() {

    companion object {
        const val DEFAULT_VALUE = 0
    }

    private lateinit var mAnimation: Animation
    /**
     * Kept as one Runnable instance so that onPause can remove exactly the callback that
     * onAnimationEnd posted, since removeCallbacks matches by reference.
     */
    private val replayHandAnimation = Runnable { startHandAnimation() }

    override fun isDarkTheme(): Boolean {
        return false
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        ImmersionBar.with(this).statusBarDarkFont(false, 0.2f).init()
        setContentView(R.layout.activity_float_guide)
        mAnimation = AnimationUtils.loadAnimation(this, R.anim.hand_horizontal_anim)
        // Keeps the hand at its final position during the 500 ms pause before the replay, instead
        // of letting it snap back.
        mAnimation.fillAfter = true
        mAnimation.setAnimationListener(object : Animation.AnimationListener {
            override fun onAnimationStart(animation: Animation) {
                // These guards stop a late callback or replay from touching views while the
                // activity is closing.
                if (!isFinishing) {
                    findViewById<ImageView?>(R.id.switch_iv)?.setImageResource(R.drawable.ic_switch_off)
                }
            }

            override fun onAnimationEnd(animation: Animation) {
                if (!isFinishing) {
                    findViewById<ImageView?>(R.id.switch_iv)?.setImageResource(R.drawable.ic_switch_on)
                    // 开关打开后延时重新播放手势动画
                    findViewById<ImageView?>(R.id.switch_iv)?.postDelayed(replayHandAnimation, 500)
                }
            }

            override fun onAnimationRepeat(animation: Animation) {

            }
        })
        findViewById<TextView?>(R.id.grant_btn_tv)?.setOnClickListener(FloatWindowClick.SHOW_FLOAT)
        findViewById<TextView?>(R.id.cancel_btn_tv)?.setOnClickListener { finish() }
    }

    override fun onResume() {
        super.onResume()
        // Runs on every resume, so returning from the permission settings with the permission
        // granted closes the guide straight away.
        if (FloatWindowPermission.isGranted(Utils.getApp())) {
            finish()
        } else {
            startHandAnimation()
        }
    }

    override fun onPause() {
        super.onPause()
        // Stops the hand loop while the screen is hidden. onResume starts it again. Clearing ends
        // the animation, which posts a replay, so the pending replay is dropped after it.
        findViewById<ImageView?>(R.id.hand_iv)?.clearAnimation()
        findViewById<ImageView?>(R.id.switch_iv)?.removeCallbacks(replayHandAnimation)
    }

    fun startHandAnimation() {
        if (!isFinishing) {
            findViewById<ImageView?>(R.id.hand_iv)?.startAnimation(mAnimation)
        }
    }
}
