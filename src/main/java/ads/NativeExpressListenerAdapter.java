/*
 * Passes togetherad native express ad events on to the app's NativeExpressCallback. Only four
 * events reach the callback: loaded, failed, closed and all-failed, each without the provider
 * argument. Every other event goes only to the listener interface's default bodies. With a null
 * callback, every forwarded event does nothing, but closing still destroys the ad.
 */
package ads;

import com.ifmvo.togetherad.core.helper.AdHelperNativeExpress;
import com.ifmvo.togetherad.core.listener.NativeExpressListener;

import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * 适配 togetherad 广告回调到你的广告回调接口 需要实现 NativeExpressListener 的所有方法，其余方法使用默认实现
 */
public final class NativeExpressListenerAdapter implements NativeExpressListener {

  /**
   * May be null; every forwarding method checks it before calling.
   */
  public final NativeExpressCallback callback;

  public NativeExpressListenerAdapter(NativeExpressCallback callback) {
    this.callback = callback;
  }

  @Override
  public void onAdStartRequest(@NotNull String providerType) {
    // Delegates to the interface's default body; nothing reaches callback.
    NativeExpressListener.DefaultImpls.onAdStartRequest(this, providerType);
  }

  @Override
  public void onAdLoaded(@NotNull String providerType, @NotNull List<?> adList) {
    // providerType is dropped; only the ad list is forwarded.
    if (this.callback != null) {
      this.callback.onAdLoaded(adList);
    }
  }

  /**
   * Render, show and click events go only to the interface defaults, so the callback never hears
   * of them.
   */
  @Override
  public void onAdRenderSuccess(@NotNull String providerType, @Nullable Object ad) {
    NativeExpressListener.DefaultImpls.onAdRenderSuccess(this, providerType, ad);
  }

  @Override
  public void onAdRenderFail(@NotNull String providerType, @Nullable Object ad) {
    NativeExpressListener.DefaultImpls.onAdRenderFail(this, providerType, ad);
  }

  @Override
  public void onAdShow(@NotNull String providerType, @Nullable Object ad) {
    NativeExpressListener.DefaultImpls.onAdShow(this, providerType, ad);
  }

  @Override
  public void onAdFailed(@NotNull String providerType, @Nullable String errorMsg) {
    // A single provider's failure passes on its message, unlike onAdFailedAll, which sends none.
    if (this.callback != null) {
      this.callback.onAdFailed(errorMsg);
    }
  }

  @Override
  public void onAdClicked(@NotNull String providerType, @Nullable Object ad) {
    NativeExpressListener.DefaultImpls.onAdClicked(this, providerType, ad);
  }

  @Override
  public void onAdClosed(@NotNull String providerType, @Nullable Object ad) {
    // The ad is destroyed before onAdClosed is forwarded, so the callback must not use it.
    AdHelperNativeExpress.Companion.destroyExpressAd(ad);
    if (this.callback != null) {
      this.callback.onAdClosed();
    }
  }

  @Override
  public void onAdFailedAll(@Nullable String errorMsg) {
    // errorMsg is dropped; the callback receives no details.
    if (this.callback != null) {
      this.callback.onAdFailedAll();
    }
  }
}
