/*
 * Callback for an activity result delivered to PermissionBridgeActivity. It keeps only that
 * activity and routes each result either to recording or to a PermissionDialog whose handler is a
 * new PermissionResultHandler bound to the same activity.
 */
package permission;

import android.app.Activity;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;

import com.valvivia.dev.screen.ui.PermissionBridgeActivity;
import app.dialog.PermissionDialog;

public final class ActivityResultListener implements ActivityResultCallback<ActivityResult> {
    public final PermissionBridgeActivity activity;

    public ActivityResultListener(PermissionBridgeActivity permissionBridgeActivity) {
        this.activity = permissionBridgeActivity;
    }

    @Override
    public final void onActivityResult(ActivityResult activityResult) {
        // RESULT_OK: recording starts with the grant; any other result, cancel included,
        // shows the permission dialog.
        if (activityResult.getResultCode() == Activity.RESULT_OK) {
            // The whole ActivityResult is passed, so startRecording receives the returned data as
            // well as the code.
            activity.startRecording(activityResult);
        } else {
            new PermissionDialog(activity, new PermissionResultHandler(activity)).show();
        }
    }
}
