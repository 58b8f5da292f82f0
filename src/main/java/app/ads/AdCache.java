/*
 * Keeps pending ad loaders in a map keyed by string and drives the interstitial through static
 * fields of FullVideoAdHolder, which other code can also read and replace; AdManager is the class
 * that fills and drains the map.
 */
package app.ads;

import android.app.Activity;

import com.ifmvo.togetherad.core.helper.AdHelperFullVideo;

import java.util.LinkedHashMap;
import java.util.Map;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import adapi.AdApi;
import adapi.AdCallback;

import ads.FullVideoAdHolder;
import ads.FullVideoListener;

public final class AdCache implements AdApi {
    @NotNull
    public final Map<String, Object> cachedAds = new LinkedHashMap();

    // shows the interstitial when the flag is set, otherwise starts loading a new one
    public void showOrLoadInterstitial(@Nullable AdCallback listener) {
        if (FullVideoAdHolder.ready) {
            if (FullVideoAdHolder.fullVideoAd != null) {
                FullVideoAdHolder.fullVideoAd.show();
            }
        } else {
            Activity activity = com.blankj.utilcode.util.ActivityUtils.getTopActivity();
            if(activity != null) {
                // Replaces any helper the holder already had; when there is no top activity,
                // nothing is created or loaded.
                FullVideoAdHolder.fullVideoAd = new AdHelperFullVideo(activity, "ad_interstitial", new FullVideoListener());
                FullVideoAdHolder.fullVideoAd.load();
            }
        }
    }
}
