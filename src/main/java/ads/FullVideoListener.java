/*
 * Keeps FullVideoAdHolder.ready in step with the full-screen video ad. A load sets it, a close
 * clears it, and a failure from every provider leaves it as it was, so a flag already true stays
 * true.
 */
package ads;

import org.jetbrains.annotations.NotNull;

/** Marks the interstitial as ready once it has loaded, and as gone once it is closed. */
public final class FullVideoListener implements com.ifmvo.togetherad.core.listener.FullVideoListener {
    @Override
    public void onAdLoaded(@NotNull String providerType) {
        FullVideoAdHolder.ready = true;
    }

    @Override
    public void onAdClose(@NotNull String providerType) {
        FullVideoAdHolder.ready = false;
    }

    @Override
    public void onAdFailedAll(String failedMsg) {
        // No ad came, so there is nothing to show.
    }
}
