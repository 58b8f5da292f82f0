/*
 * Static entry points for ads, each gated the same way: a stored privacy-confirmed flag must be
 * true, and only then is the is_ad_open_key config value read. Native ad lists are loaded by a
 * NativeExpressAdLoader kept in the AdCache delegate under a random token, which is returned to
 * the caller and later passed to destroyAllNativeAd to release those ads. Interstitials go through
 * the delegate's showOrLoadInterstitial, while init preloads one. When the gate fails the calls do
 * nothing, and getList returns an empty string.
 */
package app.ads;

import android.app.Activity;
import android.view.ViewGroup;

import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.SPStaticUtils;
import com.blankj.utilcode.util.SPUtils;
import com.blankj.utilcode.util.ActivityUtils;
import com.jeremyliao.liveeventbus.LiveEventBus;
import com.ifmvo.togetherad.core.helper.AdHelperFullVideo;
import com.ifmvo.togetherad.core.helper.AdHelperNativeExpress;

import java.util.UUID;

import adapi.AdApi;
import adapi.AdCallback;
import adapi.AdListener;

import ads.FullVideoAdHolder;
import ads.FullVideoListener;
import ads.NativeExpressAdLoader;

import app.event.AppEvent;
import config.AppConfig;

import nativead.NativeAdTemplate;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class AdManager implements AdApi {
    @NotNull
    public static final AdManager INSTANCE;
    @NotNull
    public static final AdApi delegate;

    public static void destroyAllNativeAd(@Nullable String key) {
        LogUtils.log(LogUtils.I, "a", "destroyAllNativeAd() called with: key = " + key);

        // ads are used only after privacy confirmation and when the config switch is on
        boolean isPrivacyConfirmed = SPStaticUtils.getBoolean("is_privacy_confirmed");
        boolean isAdOpen = isPrivacyConfirmed ? AppConfig.config.getValueAsBoolean("is_ad_open_key") : false;
        if (isAdOpen) {
            // The entry leaves cachedAds; a null or unknown key gets null back, which fails the
            // instanceof check, so nothing happens.
            Object cachedAd = ((AdCache) delegate).cachedAds.remove(key);
            if (cachedAd instanceof NativeExpressAdLoader) {
                ((NativeExpressAdLoader) cachedAd).helper.destroyAllExpressAd();
            }
        }
    }

    @NotNull
    public static String getList(@NotNull Activity activity, int adCount, @Nullable AdListener listener) {
        LogUtils.log(LogUtils.I, "a", "getList() called with: activity = " + activity + ", adCount = " + adCount + ", listener = " + listener);
        boolean isPrivacyConfirmed = SPUtils.getInstance().getBoolean("is_privacy_confirmed", false);
        boolean isAdOpen = isPrivacyConfirmed ? AppConfig.config.getValueAsBoolean("is_ad_open_key") : false;
        if (isAdOpen) {
            AdCache cache = (AdCache) delegate;
            // A fresh UUID per call lets several lists load and be destroyed independently; the
            // caller must keep the token for destroyAllNativeAd.
            String token = UUID.randomUUID().toString();
            NativeExpressAdLoader loader = new NativeExpressAdLoader(activity, "ad_native", adCount);
            // Stored before the request starts, so destroyAllNativeAd with this token finds the
            // loader even while loading is still under way.
            cache.cachedAds.put(token, loader);
            AdListenerAdapter adapter = new AdListenerAdapter(listener);
            // Callback chain: loader, then NativeExpressListenerAdapter, then AdListenerAdapter,
            // then the caller's listener, which may be null.
            loader.helper.getExpressList(new ads.NativeExpressListenerAdapter(adapter));
            return token;
        }
        // Empty string means ads are off; getList never stores a loader under it, so passing it to
        // destroyAllNativeAd finds nothing to destroy.
        return "";
    }

    public static void init(@NotNull Activity activity) {
        LogUtils.log(LogUtils.I, "a", "init() called with: activity = " + activity);
        boolean isPrivacyConfirmed = SPUtils.getInstance().getBoolean("is_privacy_confirmed", false);
        boolean isAdOpen = isPrivacyConfirmed ? AppConfig.config.getValueAsBoolean("is_ad_open_key") : false;
        if (isAdOpen) {
            // Loads on the current top activity rather than the argument, which only appears in
            // the log line; with no top activity nothing loads.
            Activity topActivity = ActivityUtils.getTopActivity();
            if (topActivity != null) {
                FullVideoAdHolder.fullVideoAd = new AdHelperFullVideo(topActivity, "ad_interstitial", new FullVideoListener());
                FullVideoAdHolder.fullVideoAd.load();
            }
        }
    }

    public static void showInterstitial(@Nullable AdCallback listener) {
        LogUtils.log(LogUtils.I, "a", "showInterstitial() called");
        boolean isPrivacyConfirmed = SPStaticUtils.getBoolean("is_privacy_confirmed");
        boolean isAdOpen = isPrivacyConfirmed ? AppConfig.config.getValueAsBoolean("is_ad_open_key") : false;
        if (isAdOpen) {
            ((AdCache) delegate).showOrLoadInterstitial(listener);
        }
    }

    public static void showNative(@Nullable Object nativeAds, @Nullable ViewGroup container) {
        LogUtils.log(LogUtils.I, "a", "showNative() called with: adObject = " + nativeAds + ", container = " + container);
        boolean isPrivacyConfirmed = SPStaticUtils.getBoolean("is_privacy_confirmed");
        boolean isAdOpen = isPrivacyConfirmed ? AppConfig.config.getValueAsBoolean("is_ad_open_key") : false;
        if (isAdOpen) {
            AdHelperNativeExpress.Companion.show(nativeAds, container, new NativeAdTemplate());
        }
    }

    // Hands an app event to whoever observes its type on the event bus.
    public static void post(@NotNull AppEvent event) {
        // The channel key is the event's runtime class name, so observers must subscribe under
        // that fully qualified name.
        LiveEventBus.get(event.getClass().getName()).post(event);
    }

    static {
        INSTANCE = new AdManager();
        delegate = new AdCache();
    }
}
