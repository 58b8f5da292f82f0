/*
 * Adds nothing to ErrorLayoutChromeClient, so it only hides the matching error layout while a page
 * loads.
 */
package guideclient;

import com.valvivia.dev.screen.ui.guide.ShowTouchGuideActivity;

/** Chrome client of the guide's webView2, opening the developer options. */
public final class OpenDevelopChromeClient extends ErrorLayoutChromeClient {
    public OpenDevelopChromeClient(ShowTouchGuideActivity activity) {
        super(activity);
    }
}
