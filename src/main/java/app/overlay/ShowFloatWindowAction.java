/*
 * Runs once the overlay-permission check answers. On refusal, it reports false to the optional
 * callback. On grant, it stores the show-float preference and schedules the shared show-float
 * runnable on the main thread 2.5 seconds later.
 */
package app.overlay;

import android.content.SharedPreferences;
import android.os.Handler;
import android.view.View;

import androidx.preference.PreferenceManager;

import com.blankj.utilcode.util.StringUtils;
import com.blankj.utilcode.util.Utils;
import com.valvivia.dev.screen.recorder.R;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function3;
import kotlin.jvm.internal.Lambda;

public final class ShowFloatWindowAction extends Lambda<Unit> implements Function3<Boolean, String, View, Unit> {
    public final Function1<? super Boolean, Unit> callback;

    @Override
    public Unit invoke(Boolean granted, String key, View view) {
        // The callback only hears about refusals; when permission is granted, it is not called
        // here.
        if (!granted) {
            Function1<? super Boolean, Unit> callback = this.callback;
            if (callback != null) {
                callback.invoke(Boolean.FALSE);
            }
        } else {
            // Remember that the float window should be shown.
            SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(Utils.getApp());
            SharedPreferences.Editor editor = prefs.edit();
            editor.putBoolean(StringUtils.getString(R.string.key_show_float_window), true);
            editor.apply();
            Handler handler = com.blankj.utilcode.util.ThreadUtils.getMainHandler();
            Runnable showFloatWindowRunnable = FloatWindowController.showFloatWindowRunnable;
            // Removing pending posts first means repeated grants within the delay collapse into
            // one show, 2.5 s after the latest grant.
            handler.removeCallbacks(showFloatWindowRunnable);
            handler.postDelayed(showFloatWindowRunnable, 2500L);
        }
        return Unit.INSTANCE;
    }

    public ShowFloatWindowAction(Function1<? super Boolean, Unit> callback) {
        // The argument passed to Lambda is the function's arity, which is three for this
        // Function3.
        super(3);
        this.callback = callback;
    }
}
