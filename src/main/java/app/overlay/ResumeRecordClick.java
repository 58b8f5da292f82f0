/*
 * Handles a tap on the floating resume button by hiding the float buttons and then resuming the
 * shared recorder if one exists; with no recorder, the tap only hides the buttons.
 */
package app.overlay;

import android.view.View;

import com.valvivia.recorder.Recorder;

import recorder.RecorderHolder;

public final class ResumeRecordClick implements View.OnClickListener {
    public static final ResumeRecordClick INSTANCE = new ResumeRecordClick();

    @Override
    public final void onClick(View view) {
        FloatWindowController.INSTANCE.hideFloatButtons();
        Recorder recorder = RecorderHolder.recorder;
        if (recorder != null) {
            recorder.resume();
        }
    }
}
