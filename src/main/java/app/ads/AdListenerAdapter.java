/*
 * Forwards each native express ad callback, with its argument unchanged, to an AdListener;
 * AdManager.getList places it between the loader's listener adapter and the caller's listener.
 */
package app.ads;

import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import adapi.AdListener;

import ads.NativeExpressCallback;

public final class AdListenerAdapter implements NativeExpressCallback {
    /**
     * May be null; every callback checks it first, so a null listener simply drops the events.
     */
    public final AdListener listener;

    public AdListenerAdapter(AdListener listener) {
        this.listener = listener;
    }

    @Override
    public void onAdFailed(@Nullable String msg) {
        AdListener listener = this.listener;
        if (listener != null) {
            listener.onAdFailed(msg);
        }
    }

    @Override
    public void onAdLoaded(@NotNull List<? extends Object> data) {
        AdListener listener = this.listener;
        if (listener != null) {
            listener.onAdLoaded(data);
        }
    }

    @Override
    public void onAdFailedAll() {
        AdListener listener = this.listener;
        if (listener != null) {
            listener.onAdFailedAll();
        }
    }

    @Override
    public void onAdClosed() {
        AdListener listener = this.listener;
        if (listener != null) {
            listener.onAdClosed();
        }
    }
}
