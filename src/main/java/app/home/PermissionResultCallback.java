/*
 * Handles a PermissionX request's result: HomeActivity.showMainContent is called only when every
 * requested permission was granted, so a partial or full denial leaves the screen as it was.
 */
package app.home;

import com.permissionx.guolindev.callback.RequestCallback;
import com.valvivia.dev.screen.ui.feature.main.HomeActivity;

import java.util.List;

/**
 * The answer to the storage request: once everything is granted the tabs replace the permission
 * button and the lists reload.
 */
public final class PermissionResultCallback implements RequestCallback {
    public final HomeActivity activity;

    public PermissionResultCallback(HomeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResult(boolean allGranted, List<String> grantedList, List<String> deniedList) {
        if (allGranted) {
            activity.showMainContent();
        }
    }
}
