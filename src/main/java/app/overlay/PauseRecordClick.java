/*
 * Hides the float buttons and asks the recorder to pause by broadcasting the pause action through
 * its broadcast manager, but only when the holder's flag and the recorder's own state both report
 * recording.
 */
package app.overlay;

import android.content.Intent;
import android.view.View;

import com.valvivia.recorder.Recorder;

import recorder.RecorderHolder;

public final class PauseRecordClick implements View.OnClickListener {
    public static final PauseRecordClick INSTANCE = new PauseRecordClick();

    @Override
    public final void onClick(View view) {
        FloatWindowController.INSTANCE.hideFloatButtons();
        Recorder recorder = RecorderHolder.recorder;
        // Pause only while a recording is running.
        if (recorder != null && RecorderHolder.isRecording && recorder.getState().isRecording()) {
            recorder.getBroadcastManager().sendBroadcast(new Intent("rock.internal.action.PAUSE"));
        }
    }
}
