/*
 * Asks the recorder to stop by sending the internal STOP action through the recorder's broadcast
 * manager; when no recorder is held, nothing is sent.
 */
package app.overlay;

import android.content.Intent;

import com.valvivia.recorder.Recorder;

import recorder.RecorderHolder;

public final class StopRecordingTask implements Runnable {

    public static final StopRecordingTask INSTANCE = new StopRecordingTask();

    @Override
    public final void run() {
        Recorder recorder = RecorderHolder.recorder;
        if (recorder != null) {
            recorder.getBroadcastManager().sendBroadcast(new Intent("rock.internal.action.STOP"));
        }
    }
}
