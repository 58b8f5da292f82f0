/*
 * Shows a splash ad in the adContainer frame through AdHelperSplash after setting the CSJ
 * provider's skip view and accepted image size, then leaves for HomeActivity through
 * goHomeDelayed. The isResumed flag is shared by onResume, onPause and goHomeDelayed, so a request
 * to go home made while the page is paused is held until the next resume.
 */
package com.valvivia.dev.home.ad.ui

import android.content.Intent
import android.os.Bundle
import android.widget.FrameLayout
import androidx.appcompat.app.AppCompatActivity
import com.blankj.utilcode.util.SizeUtils
import com.ifmvo.togetherad.core.custom.splashSkip.SplashSkipViewSimple2
import com.ifmvo.togetherad.core.helper.AdHelperSplash
import com.ifmvo.togetherad.core.utils.ScreenUtil
import com.ifmvo.togetherad.csj.provider.CsjProvider
import com.valvivia.dev.screen.recorder.R
import com.valvivia.dev.screen.ui.feature.main.HomeActivity

class SplashActivity : AppCompatActivity() {
    private var isResumed = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_splash)

        CsjProvider.Splash.setCustomSkipView(SplashSkipViewSimple2())  //设置开屏自定义跳过view
        // The accepted height leaves 100dp under the ad: at density 3 on a 2400px-tall screen,
        // 2400 - 300 gives 2100px.
        CsjProvider.Splash.setImageAcceptedSize(ScreenUtil.getDisplayMetricsWidth(this), ScreenUtil.getDisplayMetricsHeight(this) - SizeUtils.dp2px(100f))  //设置开屏图片接受尺寸

        //展示开屏广告
        AdHelperSplash.show(this, "ad_splash", findViewById<FrameLayout>(R.id.adContainer), SplashAdListener(this))
    }

    override fun onResume() {
        super.onResume()
        // The first resume after onCreate only sets the flag. Later resumes navigate only if
        // goHomeDelayed marked the flag while the page was paused, since onPause clears it.
        if (isResumed) goHomeDelayed(0)
        isResumed = true
    }

    override fun onPause() {
        super.onPause()
        isResumed = false
    }

    // 页面不在前台时只做标记，待onResume时再跳转主页
    fun goHomeDelayed(delay: Long) {
        if (!isResumed) {
            isResumed = true
            return
        }
        findViewById<FrameLayout>(R.id.adContainer).postDelayed({
            // finish() runs inside apply while the Intent is being built, so the activity is
            // already finishing when startActivity is called.
            startActivity(Intent(this, HomeActivity::class.java).apply { finish() })
        }, delay)
    }
    override fun onBackPressed() {}
}
