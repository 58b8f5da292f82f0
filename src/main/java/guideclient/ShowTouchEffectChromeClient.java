/*
 * Behaves exactly like ErrorLayoutChromeClient; its constructor just hands the activity up.
 */
package guideclient;

import com.valvivia.dev.screen.ui.guide.ShowTouchGuideActivity;

/** Chrome client of the guide's webView1, the show-taps effect. */
public final class ShowTouchEffectChromeClient extends ErrorLayoutChromeClient {
    public ShowTouchEffectChromeClient(ShowTouchGuideActivity activity) {
        super(activity);
    }
}
