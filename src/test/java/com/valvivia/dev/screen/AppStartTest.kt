package com.valvivia.dev.screen

import android.app.Application
import android.content.Intent
import android.content.pm.PackageManager
import com.blankj.utilcode.util.SPUtils
import com.blankj.utilcode.util.Utils
import com.valvivia.dev.home.ad.ui.SplashActivity
import com.valvivia.dev.screen.ui.WebViewActivity
import com.valvivia.dev.screen.ui.guide.FloatGuideActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLooper
import java.util.concurrent.TimeUnit

/** Android creates the declared content providers when the process starts; Robolectric only on first use. */
fun startProviders(app: Application) {
    app.packageManager.getPackageInfo(app.packageName, PackageManager.GET_PROVIDERS).providers
        .forEach { app.contentResolver.acquireContentProviderClient(it.authority)!!.close() }
}

@RunWith(RobolectricTestRunner::class)
class AppStartTest {
    private val app get() = RuntimeEnvironment.getApplication() as App

    @Before
    fun consentGiven() {
        Utils.init(app)
        SPUtils.getInstance().clear()
        SPUtils.getInstance().put("is_privacy_confirmed", true, true)
        startProviders(app)
        app.onCreate() // the process that starts after consent
    }

    private fun startedActivity() = shadowOf(app).nextStartedActivity?.component?.className

    @Test
    fun comingBackAfterSixSecondsOpensTheSplashUnlessARegisteredPageIsOnTop() {
        val page = Robolectric.buildActivity(WebViewActivity::class.java,
            Intent(app, WebViewActivity::class.java).putExtra("url", "about:blank")).setup()
        assertEquals(SplashActivity::class.java.name, startedActivity())
        page.pause().stop()
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS)

        Thread.sleep(6100)
        val guide = Robolectric.buildActivity(FloatGuideActivity::class.java).setup()
        assertNull(startedActivity())
        guide.pause().stop()
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS)

        page.restart()
        assertEquals(SplashActivity::class.java.name, startedActivity())
    }
}
