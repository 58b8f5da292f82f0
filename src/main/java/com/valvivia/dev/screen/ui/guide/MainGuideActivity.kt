/*
 * Shows a guide with a looping vertical hand animation that runs only while the screen is resumed
 * and is cleared on pause. Whether the user leaves by back or by OK, the same path stores the
 * first-show flag as false before the screen closes.
 */
package com.valvivia.dev.screen.ui.guide

import android.os.Bundle
import android.view.animation.Animation
import android.view.animation.AnimationUtils
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import com.blankj.utilcode.util.SPUtils
import com.valvivia.dev.screen.recorder.R
import com.gyf.immersionbar.ImmersionBar

class MainGuideActivity : AppCompatActivity() {

    companion object {
        const val DEFAULT_VALUE = 0
    }

    private lateinit var mAnimation: Animation

    override fun onBackPressed() {
        // Back and the OK button clear the first-show flag. The false argument makes this an
        // asynchronous apply rather than a commit.
        SPUtils.getInstance().put("first_show_main_guide", false, false)
        super.onBackPressed()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        ImmersionBar.with(this).fitsSystemWindows(true).statusBarDarkFont(true, 0.2f).statusBarColor(R.color.common_guide_bg_color).init()
        setContentView(R.layout.activity_main_guide)
        mAnimation = AnimationUtils.loadAnimation(this, R.anim.hand_vertical_anim)
        // Leaves the hand at the end of its motion instead of resetting it once the animation
        // ends.
        mAnimation.fillAfter = true
        // Routing OK through onBackPressed means both exits share the flag write.
        findViewById<TextView?>(R.id.ok_btn_tv)?.setOnClickListener { onBackPressed() }
    }

    override fun onPause() {
        super.onPause()
        findViewById<ImageView?>(R.id.hand_vertical_iv)?.clearAnimation()
    }

    override fun onResume() {
        super.onResume()
        if (!isFinishing) {
            findViewById<ImageView?>(R.id.hand_vertical_iv)?.startAnimation(mAnimation)
        }
    }
}
