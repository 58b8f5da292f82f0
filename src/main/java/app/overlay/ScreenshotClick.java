/*
 * Handles a tap on the screenshot button by hiding the float buttons and then opening the
 * permission bridge screen on the application context, passing the "extra_key_shot" key and 300L.
 */
package app.overlay;

import android.app.Application;
import android.view.View;

import com.blankj.utilcode.util.Utils;
import com.valvivia.dev.screen.ui.PermissionBridgeActivity;

public final class ScreenshotClick implements View.OnClickListener {
    public static final ScreenshotClick INSTANCE = new ScreenshotClick();

    @Override
    public final void onClick(View view) {
        FloatWindowController.INSTANCE.hideFloatButtons();
        // Go through the permission bridge to take a screenshot.
        PermissionBridgeActivity.Companion companion = PermissionBridgeActivity.Companion;
        Application application = Utils.getApp();
        companion.launch(application, "extra_key_shot", 300L);
    }
}
