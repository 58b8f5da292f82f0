/*
 * Hides the float buttons, then opens the home screen on the application context with the
 * "extra_key_main" key.
 */
package app.overlay;

import android.app.Application;
import android.view.View;

import com.blankj.utilcode.util.Utils;
import com.valvivia.dev.screen.ui.feature.main.HomeActivity;

public final class OpenHomeClick implements View.OnClickListener {
    public static final OpenHomeClick INSTANCE = new OpenHomeClick();

    @Override
    public final void onClick(View view) {
        FloatWindowController.INSTANCE.hideFloatButtons();
        Application application = Utils.getApp();
        HomeActivity.launch(application, "extra_key_main");
    }
}
