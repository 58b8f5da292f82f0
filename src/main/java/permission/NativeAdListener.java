/*
 * Ad callbacks for ResultShowActivity. Failures are only logged and closing does nothing. On a
 * successful load, the first ad in the list is shown in the activity's ad_container, and the space
 * placeholder view is removed from the layout once the container holds a child view. Any ads after
 * the first are ignored.
 */
package permission;

import android.view.View;
import android.widget.FrameLayout;

import app.ads.AdManager;
import com.blankj.utilcode.util.LogUtils;
import com.valvivia.dev.screen.recorder.R;
import com.valvivia.dev.screen.ui.ResultShowActivity;

import java.util.List;

import adapi.AdListener;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class NativeAdListener implements AdListener {
    public final ResultShowActivity activity;

    public NativeAdListener(ResultShowActivity resultShowActivity) {
        this.activity = resultShowActivity;
    }

    @Override
    public void onAdClosed() {
        // Nothing to do.
    }

    @Override
    public void onAdFailed(@Nullable String error) {
        LogUtils.e("a", "nativeAd Load Failed: " + error);
    }

    @Override
    public void onAdLoaded(@NotNull List<? extends Object> list) {
        // An empty list changes nothing, and the placeholder stays visible.
        if (!list.isEmpty()) {
            AdManager.showNative(list.get(0), (FrameLayout) this.activity.findViewById(R.id.ad_container));
            // The placeholder is hidden only if showNativeAd actually added a
            // view to the container.
            if (((FrameLayout) this.activity.findViewById(R.id.ad_container)).getChildCount() > 0) {
                // GONE also releases the space the placeholder took in the layout.
                this.activity.findViewById(R.id.space_placeholder_view).setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void onAdFailedAll() {
        LogUtils.e("a", "nativeAd Load All Failed");
    }
}
