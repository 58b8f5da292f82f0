/*
 * Builds a market-scheme uri for this package, which installed store apps open as its page.
 */
package app.market;

import android.content.Context;
import android.net.Uri;

/**
 * The app store's page for this app.
 */
public final class MarketUtils {
    public static Uri getMarketUri(Context context) {
        return Uri.parse("market://details?id=" + context.getPackageName());
    }
}
