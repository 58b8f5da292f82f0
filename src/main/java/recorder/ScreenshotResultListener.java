/*
 * Handles screenshot outcomes. A failure is logged under the RecorderHelper tag and the float
 * bubble shown again. A save goes to the callback in RecorderHolder when one is set, with a long
 * toast either way.
 */
package recorder;

import android.net.Uri;

import app.overlay.FloatWindowController;

import capture.ScreenshotCallback;

import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.ToastUtils;

import org.jetbrains.annotations.Nullable;

public final class ScreenshotResultListener implements ScreenshotCallback {

    @Override
    public void onError(@Nullable Throwable error) {
        LogUtils.log(LogUtils.E, "RecorderHelper", error);
        // An error is only logged and reported to the overlay controller. RecorderCallback hears
        // nothing about it here.
        FloatWindowController.INSTANCE.setBubbleVisible(true, null);
    }

    @Override
    public void onSaved(@Nullable Uri uri, @Nullable String path) {
        // Read once into a local so the check and the call see the same callback.
        RecorderCallback recorderCallback = RecorderHolder.callback;
        if (recorderCallback != null) {
            // resultType 2 marks a saved file, as opposed to 1, which is sent when a recording
            // state ends.
            recorderCallback.onResult(2, uri, path);
        }
        ToastUtils.showLong("Saved Successfully");
    }
}
