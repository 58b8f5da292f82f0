/*
 * Handles the rating prompt's outcome. The rated flag is stored first, then either the store
 * listing opens or a tip toast appears, depending on the Boolean argument.
 */
package app.home;

import android.content.Intent;
import android.net.Uri;

import com.blankj.utilcode.util.SPUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.valvivia.dev.screen.recorder.R;
import com.valvivia.dev.screen.ui.feature.main.HomeActivity;

import app.market.MarketUtils;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

public final class RateUsAction extends Lambda<Unit> implements Function1<Boolean, Unit> {
    public final HomeActivity activity;

    public RateUsAction(final HomeActivity activity) {
        super(1);
        this.activity = activity;
    }

    @Override
    public Unit invoke(final Boolean onGooglePlay) {
        // has_rate_us is saved as true before the branch, so it is set whatever the choice. The
        // third argument false makes SPUtils write with apply rather than commit.
        SPUtils.getInstance().put("has_rate_us", true, false);
        // A null Boolean would throw here when it is unboxed.
        if (onGooglePlay) {
            try {
                activity.startActivity(new Intent("android.intent.action.VIEW", MarketUtils.getMarketUri(activity)));
            }
            catch (Exception ex) {
                // If the market Uri cannot be opened, the store's web page for this package is
                // opened instead. An exception from this second start is not caught.
                activity.startActivity(new Intent("android.intent.action.VIEW", Uri.parse("https://play.google.com/store/apps/details?id=" + activity.getPackageName())));
                ex.printStackTrace();
            }
        }
        else {
            ToastUtils.showShort(R.string.rate_tips);
        }
        return Unit.INSTANCE;
    }
}
