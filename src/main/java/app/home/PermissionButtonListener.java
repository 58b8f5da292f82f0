/*
 * A click listener that keeps its HomeActivity: every tap on the button it is set on calls
 * requestAppPermissions, without checking whether the permission is already held.
 */
package app.home;

import android.view.View;

import com.valvivia.dev.screen.ui.feature.main.HomeActivity;

/**
 * The home screen's "grant permission" button: asks for the storage permission.
 */
public final class PermissionButtonListener implements View.OnClickListener {
    public final HomeActivity activity;

    public PermissionButtonListener(HomeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.requestAppPermissions();
    }
}
