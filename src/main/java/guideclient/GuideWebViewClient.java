/*
 * Hides a guide WebView behind its error layout when its page fails, and ErrorLayoutChromeClient
 * reverses the swap once a new load reports progress. Both go through errorLayoutOf. It pairs each
 * of the activity's three WebViews with its layout by reference and returns null for any other
 * WebView, in which case neither class changes any visibility.
 */
package guideclient;

import android.view.View;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.valvivia.dev.screen.ui.guide.ShowTouchGuideActivity;

/**
 * Shared by the guide's three WebViews: when a picture cannot be loaded, its WebView gives way
 * to the matching error layout.
 */
public final class GuideWebViewClient extends WebViewClient {
    public final ShowTouchGuideActivity activity;

    public GuideWebViewClient(ShowTouchGuideActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
        // A null request counts as a page failure; a failed subresource request leaves the WebView
        // shown.
        if (request == null || request.isForMainFrame()) {
            showError(view);
        }
    }

    @Override
    public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
        // This older callback only reports failures of the main resource, so every call swaps.
        showError(view);
    }

    private void showError(WebView view) {
        View errorLayout = errorLayoutOf(activity, view);
        if (errorLayout != null) {
            view.setVisibility(View.GONE);
            errorLayout.setVisibility(View.VISIBLE);
        }
    }

    /** webView1 goes with gif1, webView2 with gif2 and webView3 with gif3. */
    static View errorLayoutOf(ShowTouchGuideActivity activity, WebView view) {
        if (view == activity.webView1) {
            return activity.gif1ErrorLayout;
        } else if (view == activity.webView2) {
            return activity.gif2ErrorLayout;
        } else if (view == activity.webView3) {
            return activity.gif3ErrorLayout;
        }
        return null;
    }
}
