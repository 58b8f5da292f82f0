/*
 * Only forwards the activity to ErrorLayoutChromeClient, whose progress handling it uses
 * unchanged.
 */
package guideclient;

import com.valvivia.dev.screen.ui.guide.ShowTouchGuideActivity;

/** Chrome client of the guide's webView3, turning show taps on. */
public final class OpenShowTouchChromeClient extends ErrorLayoutChromeClient {
    public OpenShowTouchChromeClient(ShowTouchGuideActivity activity) {
        super(activity);
    }
}
