/*
 * Toggles recording from the float menu. After the float buttons are hidden, a running recording
 * is stopped by posting StopRecordingTask to the main thread after 500 ms; otherwise the
 * permission bridge is opened with the record key.
 */
package app.overlay;

import android.app.Application;
import android.view.View;

import com.blankj.utilcode.util.Utils;
import com.valvivia.dev.screen.ui.PermissionBridgeActivity;

import recorder.RecorderHolder;

public final class StartRecordClick implements View.OnClickListener {
    public static final StartRecordClick INSTANCE = new StartRecordClick();

    @Override
    public final void onClick(View view) {
        FloatWindowController.INSTANCE.hideFloatButtons();
        // The shared isRecording flag alone decides which branch runs.
        if (RecorderHolder.isRecording) {
            // Stop recording
            StopRecordingTask task = StopRecordingTask.INSTANCE;
            com.blankj.utilcode.util.ThreadUtils.getMainHandler().postDelayed(task, 500L);
        } else {
            // Go through the permission bridge to start recording.
            PermissionBridgeActivity.Companion companion = PermissionBridgeActivity.Companion;
            Application application = Utils.getApp();
            companion.launch(application, "extra_key_record", 300L);
        }
    }
}
