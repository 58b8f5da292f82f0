package app.dialog;

import android.content.Context;
import android.widget.TextView;

import com.blankj.utilcode.util.PermissionUtils;
import com.valvivia.dev.screen.recorder.R;

import app.media.PermissionType;
import dialog.BaseDialog;

/**
 * Tells the user that a refused permission is needed and offers the app's settings page, where
 * it can still be granted.
 */
public class PermissionDialog extends BaseDialog {
    /** Which permission the message is about; set before show(). */
    public PermissionType permissionType = PermissionType.STORAGE;
    public final int actionCount;

    public PermissionDialog(Context context, int theme, int actionCount) {
        super(context, theme);
        this.actionCount = actionCount;
    }

    @Override
    public int getLayoutId() {
        return R.layout.dialog_permission;
    }

    @Override
    public void initViews() {
        TextView message = findViewById(R.id.permission_message_tv);
        int text;
        switch (permissionType) {
            case RECORD:
                text = R.string.permission_record_tips;
                break;
            case CAMERA:
                text = R.string.permission_camera_tips;
                break;
            default:
                text = R.string.permission_storage_tips;
                break;
        }
        message.setText(text);
    }

    @Override
    public void bindListeners() {
        findViewById(R.id.permission_cancel_tv).setOnClickListener(v -> dismiss());
        findViewById(R.id.permission_settings_tv).setOnClickListener(v -> {
            dismiss();
            PermissionUtils.launchAppDetailsSettings();
        });
    }
}
