/*
 * Shows a show-touch guide screen with three WebViews that each load an animated GIF, two sections
 * that collapse and expand on click, and a set of TextViews that show settings paths. onCreate
 * binds every view and wires the click and web clients, then fills each path TextView through
 * setPathText. onPause and onResume forward to the three WebViews. onClick flips each section's
 * visibility together with its arrow icon.
 */
package com.valvivia.dev.screen.ui.guide;

import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.valvivia.dev.screen.ui.SharedClickListener;
import com.valvivia.dev.screen.recorder.R;
import com.valvivia.dev.screen.ui.BaseActivity;

import guideclient.GuideWebViewClient;
import guideclient.OpenDevelopChromeClient;
import guideclient.OpenShowTouchChromeClient;
import guideclient.ShowTouchEffectChromeClient;

/**
 * Show touch 指南
 */
public class ShowTouchGuideActivity extends BaseActivity implements View.OnClickListener {

    public TextView openDeveloperTitleText;

    public View canTitleLayout;
    public ImageView canTitleArrow;
    public View canLayout;
    public View canNotTitleLayout;
    public ImageView canNotArrow;
    public View canNotLayout;

    public WebView webView1;
    public WebView webView2;
    public WebView webView3;

    public TextView specsText;
    public TextView miuiText;
    public TextView zuiText;

    public TextView buildNumberText;
    public TextView softwareInfoText;
    public TextView versionText;
    public TextView systemText;
    public TextView buildText;
    public TextView softwareText;

    public View gif1ErrorLayout;
    public View gif2ErrorLayout;
    public View gif3ErrorLayout;

    /**
     * One instance is shared by all three WebViews, so any state it keeps is shared across them.
     */
    public WebViewClient webClient;

    public static final int DEFAULT_STATE = 0;

    @Override public void onCreate(@Nullable @org.jetbrains.annotations.Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.show_touch_guide_activity);

        // Every lookup comes after setContentView; a lookup made before it would return null.
        openDeveloperTitleText = findViewById(R.id.open_developer_title_tv);

        webView1 = findViewById(R.id.webview1);

        canTitleLayout = findViewById(R.id.can_title_ll);
        canTitleArrow = findViewById(R.id.can_title_arrow_iv);
        canLayout = findViewById(R.id.can_ll);

        webView3 = findViewById(R.id.webview3);

        canNotTitleLayout = findViewById(R.id.can_not_title_ll);
        canNotArrow = findViewById(R.id.can_not_arrow_iv);
        canNotLayout = findViewById(R.id.can_not_ll);
        webView2 = findViewById(R.id.webview2);

        gif1ErrorLayout = findViewById(R.id.gif1_error_ll);
        gif3ErrorLayout = findViewById(R.id.gif3_error_ll);
        gif2ErrorLayout = findViewById(R.id.gif2_error_ll);

        buildNumberText = findViewById(R.id.qs);
        softwareInfoText = findViewById(R.id.a6w);
        versionText = findViewById(R.id.zr);
        systemText = findViewById(R.id.s1);
        miuiText = findViewById(R.id.ajh);
        buildText = findViewById(R.id.a1d);
        zuiText = findViewById(R.id.xo);
        softwareText = findViewById(R.id.d2);
        specsText = findViewById(R.id.vc);

        ImageView backImg = findViewById(R.id.iv_back);
        backImg.setVisibility(View.VISIBLE);
        backImg.setOnClickListener(new SharedClickListener(this));

        TextView titleText = findViewById(R.id.tv_title);
        titleText.setText(R.string.show_touch);

        // The title row and its arrow share this activity as listener, so tapping either toggles
        // the same section; onClick tells them apart by view id.
        canTitleLayout.setOnClickListener(this);
        canTitleArrow.setOnClickListener(this);
        canNotTitleLayout.setOnClickListener(this);
        canNotArrow.setOnClickListener(this);

        webClient = new GuideWebViewClient(this);

        // The developer-options heading takes the app name as its format argument.
        openDeveloperTitleText.setText(getString(R.string.developer_options_title1, getString(R.string.app_name)));

        // Each WebView gets its own chrome client but the shared web client, then the same
        // settings: JavaScript on, zoom off, wide viewport, single-column layout, and password and
        // form saving off.
        webView1.setWebChromeClient(new ShowTouchEffectChromeClient(this));
        webView1.setWebViewClient(webClient);
        webView1.setInitialScale(3);
        WebSettings webSettings1 = webView1.getSettings();
        webSettings1.setSavePassword(false);
        webSettings1.setSaveFormData(false);
        webSettings1.setJavaScriptEnabled(true);
        webSettings1.setSupportZoom(false);
        webSettings1.setBuiltInZoomControls(false);
        webSettings1.setUseWideViewPort(true);

        webSettings1.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);

        webView1.loadUrl("https://assets.example/recorder/app/show_touch/images/show_touch_effect.gif");

        // webView3 is configured before webView2 with identical settings; only the chrome client
        // and the GIF it loads differ.
        webView3.setWebChromeClient(new OpenShowTouchChromeClient(this));
        webView3.setWebViewClient(webClient);
        webView3.setInitialScale(3);
        WebSettings webSettings3 = webView3.getSettings();
        webSettings3.setSavePassword(false);
        webSettings3.setSaveFormData(false);
        webSettings3.setJavaScriptEnabled(true);
        webSettings3.setSupportZoom(false);
        webSettings3.setBuiltInZoomControls(false);
        webSettings3.setUseWideViewPort(true);

        webSettings3.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);

        webView3.loadUrl("https://assets.example/recorder/app/show_touch/images/open_show_touch.gif");

        webView2.setWebChromeClient(new OpenDevelopChromeClient(this));
        webView2.setWebViewClient(webClient);
        webView2.setInitialScale(3);
        WebSettings webSettings2 = webView2.getSettings();
        webSettings2.setSavePassword(false);
        webSettings2.setSaveFormData(false);
        webSettings2.setJavaScriptEnabled(true);
        webSettings2.setSupportZoom(false);
        webSettings2.setBuiltInZoomControls(false);
        webSettings2.setUseWideViewPort(true);

        webSettings2.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);

        webView2.loadUrl("https://assets.example/recorder/app/show_touch/images/open_develop.gif");

        // Each call passes the menu steps in order, so this row shows the settings, about-phone
        // and build-number labels joined as one quoted path. Several rows reuse the same path,
        // such as the software-information path given to softwareInfoText, softwareText and
        // specsText.
        setPathText(buildNumberText, getString(R.string.settings1), getString(R.string.about_phone), getString(R.string.build_number));
        setPathText(softwareInfoText, getString(R.string.settings1), getString(R.string.about_phone), getString(R.string.software_information), getString(R.string.build_number));
        setPathText(versionText, getString(R.string.settings1), getString(R.string.about_phone), getString(R.string.version), getString(R.string.build_number));
        setPathText(systemText, getString(R.string.settings1), getString(R.string.system), getString(R.string.about_phone), getString(R.string.build_number));
        // The last step here is a fixed prefix joined to the localized version label instead of a
        // single resource string.
        setPathText(miuiText, getString(R.string.settings1), getString(R.string.my_devices), getString(R.string.all_specs), "MIUI " + getString(R.string.version));
        setPathText(buildText, getString(R.string.settings1), getString(R.string.about_phone), getString(R.string.build_number));
        setPathText(zuiText, getString(R.string.settings1), getString(R.string.about_phone), "ZUI " + getString(R.string.version));
        setPathText(softwareText, getString(R.string.settings1), getString(R.string.about_phone), getString(R.string.software_information), getString(R.string.build_number));
        setPathText(specsText, getString(R.string.settings1), getString(R.string.about_phone), getString(R.string.software_information), getString(R.string.build_number));
    }

    @Override public boolean isDarkTheme() {
        return false;
    }

    /**
     * Wraps each argument in double quotes and joins them with " > ", so ("A", "B") gives "A" >
     * "B" with the quotes included. pathText is refreshed after each append and ends equal to the
     * builder's contents; with no arguments it stays empty and the TextView is cleared.
     */
    public final void setPathText(TextView textView, String... texts) {
        String splitStr = " > ";
        String pathText = "";
        StringBuilder sb = new StringBuilder(pathText);
        for (int i = 0; i < texts.length; i++) {
            // The separator goes only between items, never before the first.
            if (i > 0) {
                sb.append(splitStr);
            }
            sb.append("\"");
            sb.append(texts[i]);
            sb.append("\"");
            pathText = sb.toString();
        }
        textView.setText(pathText);
    }

    /**
     * While finishing it returns false without calling super. The home item finishes the activity
     * and still falls through to super.
     */
    @Override public boolean onOptionsItemSelected(MenuItem item) {
        if (isFinishing()) {
            return false;
        }
        if (item.getItemId() == android.R.id.home) {
            finish();
        }

        return super.onOptionsItemSelected(item);
    }

    /**
     * Pauses each WebView along with the activity so their animations and other pausable work stop
     * while the screen is hidden; the null checks skip any view that was not bound.
     */
    @Override public void onPause() {
        super.onPause();
        if (webView1 != null) {
            webView1.onPause();
        }
        if (webView3 != null) {
            webView3.onPause();
        }
        if (webView2 != null) {
            webView2.onPause();
        }
    }

    /**
     * Resumes the same WebViews that onPause paused, in the same order.
     */
    @Override public void onResume() {
        super.onResume();
        if (webView1 != null) {
            webView1.onResume();
        }
        if (webView3 != null) {
            webView3.onResume();
        }
        if (webView2 != null) {
            webView2.onResume();
        }
    }

    /**
     * Title-row and arrow ids fall through to one branch per section. A visible section is hidden
     * and gets a down arrow, and a hidden one is shown and gets an up arrow, so after a click the
     * arrow matches the section's state. Other ids do nothing.
     */
    @Override public void onClick(View v) {
        int id = v.getId();
        switch (id) {
            case R.id.can_title_ll:
            case R.id.can_title_arrow_iv:
                if (canLayout.getVisibility() == View.VISIBLE) {
                    canLayout.setVisibility(View.GONE);
                    canTitleArrow.setImageResource(R.drawable.ic_arrrow_down);
                } else {
                    canLayout.setVisibility(View.VISIBLE);
                    canTitleArrow.setImageResource(R.drawable.ic_arrrow_up);
                }
                break;
            case R.id.can_not_title_ll:
            case R.id.can_not_arrow_iv:
                if (canNotLayout.getVisibility() == View.VISIBLE) {
                    canNotLayout.setVisibility(View.GONE);
                    canNotArrow.setImageResource(R.drawable.ic_arrrow_down);
                } else {
                    canNotLayout.setVisibility(View.VISIBLE);
                    canNotArrow.setImageResource(R.drawable.ic_arrrow_up);
                }
                break;
        }
    }
}
