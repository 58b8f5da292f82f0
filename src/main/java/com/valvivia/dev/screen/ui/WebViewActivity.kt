/*
 * Shows a web page in an AgentWeb view hosted inside rootView. It loads the url passed to start,
 * puts each page's reported title in the header, and lets the system back key step through page
 * history before the screen closes.
 */
package com.valvivia.dev.screen.ui

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.webkit.WebView
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.blankj.utilcode.util.SizeUtils
import com.just.agentweb.AgentWeb
import com.just.agentweb.WebChromeClient
import com.valvivia.dev.screen.recorder.R
import kotlin.jvm.JvmStatic

class WebViewActivity : BaseActivity() {
    private lateinit var mAgentWeb: AgentWeb

    companion object {
        @JvmStatic
        fun start(context: Context, url: String?) {
            context.startActivity(
                Intent(context, WebViewActivity::class.java)
                    .apply {
                        putExtra("url", url)
                        addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                    }
            )
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_common_web_view)
        val url = intent.getStringExtra("url")
        // The back icon is forced visible and closes the whole screen, unlike the system back key,
        // which first navigates within the page history.
        findViewById<ImageView>(R.id.iv_back).visibility = View.VISIBLE
        findViewById<ImageView>(R.id.iv_back).setOnClickListener { finish() }
        // The web view fills rootView, and its progress indicator uses the
        // primary color.
        mAgentWeb = AgentWeb.with(this)
            .setAgentWebParent(
                findViewById<FrameLayout>(R.id.rootView),
                LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT)
            )
            .useDefaultIndicator(resources.getColor(R.color.colorPrimary), SizeUtils.dp2px(1f))
            .setWebChromeClient(object : WebChromeClient() {
                // Each title the page reports replaces the header text, so the header follows
                // in-page navigation.
                override fun onReceivedTitle(view: WebView, title: String) {
                    super.onReceivedTitle(view, title)
                    findViewById<TextView>(R.id.tv_title).text = title
                }
            })
            .setSecurityType(AgentWeb.SecurityType.STRICT_CHECK)
            .createAgentWeb()
            .ready()
            .go(url)
    }

    /**
     * Reports a light theme to BaseActivity for this screen.
     */
    override fun isDarkTheme(): Boolean = false

    override fun onBackPressed() {
        // back() returning false means AgentWeb did not go back a page, so the default back
        // handling runs and closes the activity.
        if (!mAgentWeb.back()) {
            super.onBackPressed()
        }
    }
}
