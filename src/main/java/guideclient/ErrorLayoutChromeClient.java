/*
 * Undoes GuideWebViewClient's error swap during a load: each progress report below 100 for one of
 * the guide's three WebViews hides its error layout and shows the WebView again.
 */
package guideclient;

import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

import com.valvivia.dev.screen.ui.guide.ShowTouchGuideActivity;

/**
 * Chrome client of one of the guide's WebViews: while a new load is under way, its error layout is hidden and the
 * WebView shown again.
 */
public class ErrorLayoutChromeClient extends WebChromeClient {
    public final ShowTouchGuideActivity activity;

    public ErrorLayoutChromeClient(ShowTouchGuideActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onProgressChanged(WebView view, int newProgress) {
        super.onProgressChanged(view, newProgress);
        View errorLayout = GuideWebViewClient.errorLayoutOf(activity, view);
        // At 100 nothing is changed, so a layout shown by a failed load stays.
        if (newProgress < 100 && errorLayout != null) {
            errorLayout.setVisibility(View.GONE);
            view.setVisibility(View.VISIBLE);
        }
    }
}
