package com.valvivia.dev.screen

import android.content.Intent
import android.webkit.WebView
import android.widget.TextView
import com.blankj.utilcode.util.SPUtils
import com.blankj.utilcode.util.Utils
import com.bumptech.glide.Glide
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.target.Target
import com.valvivia.dev.home.ad.ui.SplashActivity
import com.valvivia.dev.screen.recorder.R
import com.valvivia.dev.screen.ui.PrivacyActivity
import com.valvivia.dev.screen.ui.WebViewActivity
import com.valvivia.dev.screen.ui.feature.main.HomeActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.json.JSONObject
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowLooper
import java.security.Permission
import java.util.Collections

@RunWith(RobolectricTestRunner::class)
class StartTest {
    private val app get() = RuntimeEnvironment.getApplication() as App

    @Before
    fun noConsentYet() {
        // utilcode keeps its application and preferences across the tests' applications
        Utils.init(app)
        SPUtils.getInstance().clear()
    }

    /** The process exits after the privacy answer; here the exit throws instead. */
    private fun clickExpectingExit(id: Int) {
        System.setSecurityManager(object : SecurityManager() {
            override fun checkExit(status: Int) = throw SecurityException("exit $status")
            override fun checkPermission(perm: Permission) {}
        })
        try {
            ShadowDialog.getLatestDialog().findViewById<TextView>(id).performClick()
        } catch (e: SecurityException) {
        } finally {
            System.setSecurityManager(null)
        }
    }

    @Test
    fun firstStartAsksForConsent_agreeRestartsIntoHome() {
        Robolectric.buildActivity(PrivacyActivity::class.java).setup()
        assertTrue(ShadowDialog.getLatestDialog().isShowing)
        clickExpectingExit(R.id.btn_agree)
        assertTrue(SPUtils.getInstance().getBoolean("is_privacy_confirmed"))
        val relaunch = shadowOf(app).nextStartedActivity
        assertEquals(PrivacyActivity::class.java.name, relaunch.component!!.className)

        val again = Robolectric.buildActivity(PrivacyActivity::class.java, relaunch).setup()
        assertEquals(HomeActivity::class.java.name, shadowOf(again.get()).nextStartedActivity.component!!.className)
        assertTrue(again.get().isFinishing)
    }

    @Test
    fun disagreeLeaves() {
        val privacy = Robolectric.buildActivity(PrivacyActivity::class.java).setup().get()
        clickExpectingExit(R.id.btn_disagree)
        assertTrue(privacy.isFinishing)
        assertFalse(SPUtils.getInstance().getBoolean("is_privacy_confirmed"))
    }

    @Test
    fun privacyLinksOpenTheirPageWithItsTitle() {
        val privacy = Robolectric.buildActivity(PrivacyActivity::class.java).setup().get()
        ShadowDialog.getLatestDialog().findViewById<TextView>(R.id.tv_privacy_policy).performClick()
        val intent = shadowOf(privacy).nextStartedActivity
        assertEquals(WebViewActivity::class.java.name, intent.component!!.className)

        val web = Robolectric.buildActivity(WebViewActivity::class.java, intent).setup().get()
        val webView = web.findViewById<android.view.ViewGroup>(R.id.rootView).getChildAt(0) as WebView
        assertEquals(intent.getStringExtra("url"), shadowOf(webView).lastLoadedUrl)
        shadowOf(webView).webChromeClient!!.onReceivedTitle(webView, "Privacy policy")
        assertEquals("Privacy policy", web.findViewById<TextView>(R.id.tv_title).text.toString())
    }

    @Test
    fun splashIgnoresBackAndMovesOnToHome() {
        val splash = Robolectric.buildActivity(SplashActivity::class.java).create()
        splash.get().onBackPressed()
        assertFalse(splash.get().isFinishing)
        splash.start().resume().visible()
        ShadowLooper.idleMainLooper()
        assertEquals(HomeActivity::class.java.name, shadowOf(splash.get()).nextStartedActivity.component!!.className)
        assertTrue(splash.get().isFinishing)
    }

    @Test
    fun startQueuesTheDownloadOfEveryAssetAddress() {
        val requested = Collections.synchronizedSet(mutableSetOf<Any?>())
        Glide.with(app).addDefaultRequestListener(object : RequestListener<Any> {
            override fun onLoadFailed(e: GlideException?, model: Any?, target: Target<Any>?, isFirst: Boolean) =
                !requested.add(model)

            override fun onResourceReady(resource: Any?, model: Any?, target: Target<Any>?, source: DataSource?, isFirst: Boolean) =
                !requested.add(model)
        })
        app.onCreate()
        val addresses = listOf("filter.json", "type.json").flatMap { name ->
            val data = JSONObject(app.assets.open(name).reader().readText()).getJSONArray("data")
            (0 until data.length()).map { data.getJSONObject(it).getString("url") }
        }.toSet()
        val deadline = System.currentTimeMillis() + 10_000
        while (requested.size < addresses.size && System.currentTimeMillis() < deadline) {
            ShadowLooper.idleMainLooper()
            Thread.sleep(20)
        }
        assertEquals(addresses, requested.toSet())
    }
}
