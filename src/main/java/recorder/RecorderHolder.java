/*
 * Static state of the recorder shared across the app: the Recorder, a recording flag, the
 * listener, and the last state RecorderStateHandler saw.
 */
package recorder;

import capture.RecorderState;

import com.valvivia.recorder.Recorder;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class RecorderHolder {
    @NotNull
    public static final RecorderHolder INSTANCE = new RecorderHolder();
    @Nullable
    public static Recorder recorder;
    public static boolean isRecording;
    @Nullable
    public static RecorderCallback callback;
    /**
     * Starts as an error-free result, so the first recording state counts as a fresh start, not a
     * resume.
     */
    @NotNull
    public static RecorderState lastState = new RecorderState.RecordingResult(null, null, null);
}
