/*
 * Opens app screens from the application context: either the home screen or a permission bridge
 * screen for the shot flow.
 */
package recorder;

import android.app.Application;

import com.blankj.utilcode.util.Utils;
import com.valvivia.dev.screen.ui.PermissionBridgeActivity;
import com.valvivia.dev.screen.ui.feature.main.HomeActivity;

import capture.ScreenActions;

import kotlin.jvm.internal.Intrinsics;

public final class MainNavigator implements ScreenActions {
    @Override
    public void openHome() {
        Application application = Utils.getApp();
        // This throws if Utils.getApp returns null, so nothing is launched without a context.
        Intrinsics.checkNotNullExpressionValue(application, "getApp()");
        HomeActivity.launch(application, "extra_key_main");
    }

    @Override
    public void openShotPermission() {
        Application application = Utils.getApp();
        Intrinsics.checkNotNullExpressionValue(application, "getApp()");
        // The shot key and 500L are passed unchanged to the companion launcher.
        PermissionBridgeActivity.Companion.launch(application, "extra_key_shot", 500L);
    }

}
