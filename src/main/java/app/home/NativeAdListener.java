/*
 * Receives native ad load results for the edit fragment and places the first loaded ad into the
 * fragment's ad container. Failures are only logged, and closing the ad needs no action.
 */
package app.home;

import android.view.View;
import android.view.ViewGroup;

import com.blankj.utilcode.util.LogUtils;
import com.valvivia.dev.screen.recorder.R;

import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import app.ads.AdManager;
import adapi.AdListener;

public final class NativeAdListener implements AdListener {
    public final EditFragment fragment;

    public NativeAdListener(final EditFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onAdClosed() {
    }

    @Override
    public void onAdFailed(@Nullable final String error) {
        LogUtils.e("a", "nativeAd Load Failed: " + error);
    }

    @Override
    public void onAdLoaded(@NotNull final List<?> list) {
        // Only the first ad of the list is shown, and extra ads are ignored. If the fragment has
        // no view yet or has lost it, a null container is passed to AdManager.showNative.
        if (!list.isEmpty()) {
            final Object ad = list.get(0);
            final View view = this.fragment.getView();
            AdManager.showNative(ad, (ViewGroup) (view == null ? null : view.findViewById(R.id.ad_container)));
        }
    }

    @Override
    public void onAdFailedAll() {
        LogUtils.e("a", "nativeAd Load All Failed");
    }
}
