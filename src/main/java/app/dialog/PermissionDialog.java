/*
 * A dialog with two modes. In retry mode, when retryCallback is set, it shows the screen-capture
 * text and turns the settings button into a try-again button. In the plain mode, the message
 * follows permissionType and the button opens the app's settings page. Both buttons close the
 * dialog before they act, and only retry mode reports an outcome. retryCallback and permissionType
 * are read when the views are built, so they must be set before the dialog is shown.
 */
package app.dialog;

import android.content.Context;
import android.widget.TextView;

import com.blankj.utilcode.util.PermissionUtils;
import com.valvivia.dev.screen.recorder.R;

import app.media.PermissionType;
import dialog.BaseDialog;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;

/**
 * Tells the user that a refused permission is needed and offers the app's settings page, where
 * it can still be granted.
 */
public class PermissionDialog extends BaseDialog {
    /** Which permission the message is about; set before show(). */
    public PermissionType permissionType = PermissionType.STORAGE;
    public final int actionCount;
    /** When set, the dialog asks to try again: true retries, false gives up. */
    public Function1<Boolean, Unit> retryCallback;

    public PermissionDialog(Context context, int theme, int actionCount) {
        super(context, theme);
        this.actionCount = actionCount;
    }

    /** The dialog shown when the screen-capture consent was refused. */
    public PermissionDialog(Context context, Function1<Boolean, Unit> retryCallback) {
        this(context, 0, 2);
        this.retryCallback = retryCallback;
    }

    @Override
    public int getLayoutId() {
        return R.layout.dialog_permission;
    }

    @Override
    public void initViews() {
        TextView message = findViewById(R.id.permission_message_tv);
        // Retry mode returns before the switch, so permissionType has no effect there.
        if (retryCallback != null) {
            message.setText(R.string.permission_capture_tips);
            ((TextView) findViewById(R.id.permission_settings_tv)).setText(R.string.permission_try_again);
            return;
        }
        int text;
        // RECORD and CAMERA get their own text and everything else gets the storage text.
        // permissionType starts as STORAGE, and a null value would make this switch throw.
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
        // In the plain mode, cancel only closes the dialog and reports nothing.
        findViewById(R.id.permission_cancel_tv).setOnClickListener(v -> {
            dismiss();
            if (retryCallback != null) {
                retryCallback.invoke(false);
            }
        });
        findViewById(R.id.permission_settings_tv).setOnClickListener(v -> {
            dismiss();
            if (retryCallback != null) {
                retryCallback.invoke(true);
            } else {
                // This is the utility library's PermissionUtils, not the one in app.device; it
                // opens this app's details page in system settings.
                PermissionUtils.launchAppDetailsSettings();
            }
        });
    }
}
