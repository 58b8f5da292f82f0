package permission;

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
    public final void onActivityResult(ActivityResult obj) {
        PermissionBridgeActivity permissionBridgeActivity = this.activity;
        // Any result object other than ActivityResult throws ClassCastException.
        ActivityResult activityResult = (ActivityResult) obj;
        // -1 is RESULT_OK: recording starts with the grant; any other result, cancel included,
        // shows the permission dialog.
        if (activityResult.getResultCode() == -1) {
            permissionBridgeActivity.startRecording(activityResult);
        } else {
            new PermissionDialog(permissionBridgeActivity, new PermissionResultHandler(permissionBridgeActivity)).show();
        }
    }
}
