/*
 * Reacts to recorder lifecycle events by updating overlay state held in FloatWindowController's
 * static fields: the recording indicator, the record timer, the shake detector and the bubble. On
 * start, it shows the timer, starts it from zero and installs a fresh shake detector. Pause and
 * resume freeze and continue the timer while holding its lock. Result and error reset the
 * indicator, stop the timer and the detector, and show the bubble again. A result also opens the
 * result screen with a video key or an image key.
 */
package app.overlay;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.net.Uri;
import android.os.SystemClock;
import android.view.View;
import android.widget.TextView;

import androidx.preference.PreferenceManager;

import com.blankj.utilcode.util.StringUtils;
import com.blankj.utilcode.util.Utils;
import com.jeremyliao.liveeventbus.LiveEventBus;
import com.valvivia.dev.screen.recorder.R;
import com.valvivia.dev.screen.ui.ResultShowActivity;

import org.jetbrains.annotations.Nullable;

import recorder.RecorderCallback;
import recorder.RecorderHolder;

public final class RecordCallback implements RecorderCallback {
    public final Context context;

    @Override
    public void onResult(int type, @Nullable Uri uri, @Nullable String path) {
        // Notify to broadcast the stop of recording.
        LiveEventBus.get("record_on_stop").post("");
        // The bubble is shown again for both result types, even when an image result returns early
        // below.
        FloatWindowController controller = FloatWindowController.INSTANCE;
        controller.setBubbleVisible(true, null);
        ResultShowActivity.Companion launcher;
        Context context;
        String key;
        // Type 1 is handled as a finished video. Any other type is handled as an image, which is
        // dropped while RecorderHolder.isRecording is set, so a capture made during recording
        // opens no result screen.
        if (type == 1) {
            FloatWindowController.recordingIndicator.showIdle();
            FloatWindowController.recordTimer.stop();
            ShakeDetector shakeDetector = FloatWindowController.shakeDetector;
            if (shakeDetector != null) {
                shakeDetector.stopListening();
            }
            launcher = ResultShowActivity.Companion;
            context = this.context;
            key = "extra_key_video";
        } else {
            if (RecorderHolder.isRecording) {
                return;
            }
            controller.vibrate(true, 50L);
            launcher = ResultShowActivity.Companion;
            context = this.context;
            key = "extra_key_image";
        }
        launcher.start(context, key, uri, path);
    }

    @Override
    public void onError(int errorCode, @Nullable String msg) {
        // Notify to broadcast the stop of recording.
        LiveEventBus.get("record_on_stop").post("");
        FloatWindowController.recordingIndicator.showIdle();
        FloatWindowController.recordTimer.stop();
        ShakeDetector shakeDetector = FloatWindowController.shakeDetector;
        if (shakeDetector != null) {
            shakeDetector.stopListening();
        }
        FloatWindowController.INSTANCE.setBubbleVisible(true, null);
    }

    @Override
    public void onPause() {
        RecordingIndicator recordingIndicator = FloatWindowController.recordingIndicator;
        recordingIndicator.state = 3;
        View timerView = recordingIndicator.getFloatView();
        if (timerView != null) {
            TextView timeView = timerView.findViewById(R.id.tv_time);
            if (timeView != null) {
                // Clearing any running animation first keeps the blink from stacking on an earlier
                // one.
                timeView.clearAnimation();
                timeView.startAnimation(recordingIndicator.blinkAnimation);
            }
        }
        RecordTimer timer = FloatWindowController.recordTimer;
        // State 1 is running and 2 is paused. Dropping the pending tick message freezes the count,
        // and baseTime marks when it stopped.
        synchronized (timer) {
            if (timer.state == RecordTimer.STATE_RUNNING) {
                timer.handler.removeMessages(RecordTimer.MSG_TICK);
                timer.state = 2;
                timer.baseTime = SystemClock.elapsedRealtime();
            }
        }
    }

    @Override
    public void onResume() {
        FloatWindowController.recordingIndicator.showTimer();
        RecordTimer timer = FloatWindowController.recordTimer;
        synchronized (timer) {
            if (timer.state == 2) {
                timer.state = RecordTimer.STATE_RUNNING;
                // Example: interval 1000 ms, last tick at 10,000 and pause at 10,400 give a delay
                // of 600 ms after resume; if the resume comes at 15,000, pauseOffset grows by
                // 4,600.
                long pauseTime = timer.baseTime;
                long pausedDuration = timer.pauseOffset;
                // Schedule the next tick for what was left of the interval when paused.
                long delay = timer.intervalMs - (pauseTime - timer.lastTick);
                // pauseOffset accumulates the length of every pause since start.
                timer.pauseOffset = SystemClock.elapsedRealtime() - timer.baseTime + pausedDuration;
                timer.handler.sendEmptyMessageDelayed(RecordTimer.MSG_TICK, delay);
            }
        }
    }

    @Override
    public void onStart() {
        // Hiding the bubble during recording is opt-in, because the preference defaults to false.
        if (PreferenceManager.getDefaultSharedPreferences(Utils.getApp())
                .getBoolean(StringUtils.getString(R.string.key_hide_float_window_when_recording), false)) {
            FloatWindowController.INSTANCE.setBubbleVisible(false, null);
        }
        FloatWindowController.recordingIndicator.showTimer();
        RecordTimer timer = FloatWindowController.recordTimer;
        synchronized (timer) {
            // A timer that is already running is left alone, so a repeated start does not reset
            // the elapsed count.
            if (timer.state != RecordTimer.STATE_RUNNING) {
                timer.pauseOffset = 0L;
                timer.startTime = SystemClock.elapsedRealtime();
                timer.state = RecordTimer.STATE_RUNNING;
                FloatWindowController.INSTANCE.updateTimeText(0L);
                timer.handler.sendEmptyMessageDelayed(RecordTimer.MSG_TICK, timer.intervalMs);
            }
        }
        // The previous detector is told to stop listening before the static field is overwritten
        // and the reference to it is lost.
        ShakeDetector previousDetector = FloatWindowController.shakeDetector;
        if (previousDetector != null) {
            previousDetector.stopListening();
        }
        FloatWindowController controller = FloatWindowController.INSTANCE;
        ShakeDetector shakeDetector = new ShakeDetector(controller);
        FloatWindowController.shakeDetector = shakeDetector;
        SensorManager sensorManager = FloatWindowController.sensorManager;
        // A new detector has no accelerometer yet, so the default sensor is looked up; on a device
        // without one, nothing is registered and shake detection stays off.
        if (shakeDetector.accelerometer == null) {
            Sensor accelerometer = sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
            shakeDetector.accelerometer = accelerometer;
            if (accelerometer != null) {
                shakeDetector.sensorManager = sensorManager;
                // SENSOR_DELAY_FASTEST delivers readings as fast as the hardware allows.
                sensorManager.registerListener(shakeDetector, accelerometer, SensorManager.SENSOR_DELAY_FASTEST);
            }
        }
        // Notify to broadcast the start of recording.
        LiveEventBus.get("record_on_start").post("");
    }

    public RecordCallback(Context context) {
        this.context = context;
    }
}
