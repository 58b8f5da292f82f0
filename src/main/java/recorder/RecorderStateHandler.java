/*
 * Turns each RecorderState into overlay and listener effects, through the shared instance used as
 * a one-argument function. A countdown tick opens a full-screen overlay. Recording, paused and
 * result states update RecorderHolder.isRecording where needed and call the matching
 * RecorderCallback method if one is set. Every state, handled or not, is then stored in
 * RecorderHolder.lastState, which the next call reads to tell a resume from a start.
 */
package recorder;

import android.app.Application;

import app.overlay.CountDownAnimation;
import app.overlay.FloatWindowController;

import capture.RecorderState;

import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.Utils;
import com.valvivia.dev.screen.recorder.R;

import floatconfig.FloatConfig;
import floatenums.ShowPattern;
import floatwindow.FloatWindowBuilder;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

public final class RecorderStateHandler extends Lambda<Unit> implements Function1<RecorderState, Unit> {
    public static final RecorderStateHandler instance = new RecorderStateHandler();

    public RecorderStateHandler() {
        super(1);
    }

    @Override  
    public Unit invoke(RecorderState it) {
        Intrinsics.checkNotNullParameter(it, "it");
        if (it instanceof RecorderState.CountdownTick) {
            FloatWindowController floatWindowController = FloatWindowController.INSTANCE;
            int seconds = ((RecorderState.CountdownTick) it).seconds;
            // Builds a tag for each tick, e.g. seconds 3 gives "tag_count_down_3". The same tag is
            // also passed to CountDownAnimation.
            String tag = Intrinsics.stringPlus("tag_count_down_", Integer.valueOf(seconds));
            Application application = Utils.getApp();
            Intrinsics.checkNotNullExpressionValue(application, "getApp()");
            Intrinsics.checkNotNullParameter(application, "context");
            // Shows the countdown overlay for this tick, tagged by its second
            FloatWindowBuilder builder = new FloatWindowBuilder(application);

            FloatConfig config = builder.config;
            config.tag = tag;

            // The overlay uses ShowPattern.ALL_TIME, cannot be dragged, has no animator, runs
            // immersive and matches the parent in both width and height.
            builder.setShowPattern(ShowPattern.ALL_TIME);

            builder.config.dragEnable = false;

            builder.config.animator = null;

            builder.config.immersive = true;

            builder.setMatchParent(true, true);

            builder.setLayout(R.layout.count_down_layout, new CountDownAnimation(seconds, tag));

            builder.show();
        } else if (it.isRecording()) {
            // Coming from Paused means a resume, anything else a fresh start
            if (Intrinsics.areEqual(RecorderHolder.lastState, RecorderState.Paused.INSTANCE)) {
                RecorderCallback recorderCallback = RecorderHolder.callback;
                if (recorderCallback != null) {
                    recorderCallback.onResume();
                }
            } else {
                // isRecording is set only on a fresh start, and a resume leaves it unchanged.
                RecorderHolder.isRecording = true;
                RecorderCallback recorderCallback = RecorderHolder.callback;
                if (recorderCallback != null) {
                    recorderCallback.onStart();
                }
            }
        } else if (it.isPaused()) {
            RecorderCallback recorderCallback = RecorderHolder.callback;
            if (recorderCallback != null) {
                recorderCallback.onPause();
            }
        } else {
            // A result with an error is logged and reported as onError with code -1 and an empty
            // message. A result without an error is reported as onResult with type 1 plus its uri
            // and path. Any other state calls nothing.
            boolean isResult = it instanceof RecorderState.RecordingResult;
            if (!(isResult && ((RecorderState.RecordingResult) it).error == null)) {
                if (isResult && ((RecorderState.RecordingResult) it).error != null) {
                    // Both result kinds clear isRecording before the listener runs, so the
                    // listener already sees the recorder as stopped.
                    RecorderHolder.isRecording = false;
                    LogUtils.log(LogUtils.E, "RecorderHelper", ((RecorderState.RecordingResult) it).error);
                    RecorderCallback recorderCallback = RecorderHolder.callback;
                    if (recorderCallback != null) {
                        recorderCallback.onError(-1, "");
                    }
                }
            } else {
                RecorderHolder.isRecording = false;
                if (isResult) {
                    RecorderCallback recorderCallback = RecorderHolder.callback;
                    if (recorderCallback != null) {
                        recorderCallback.onResult(1, ((RecorderState.RecordingResult) it).uri, ((RecorderState.RecordingResult) it).path);
                    }
                }
            }
        }
        // lastState is stored after the callbacks, so a listener still sees the previous state
        // there. Countdown ticks are stored too, so Paused is matched only when it arrived
        // immediately before.
        RecorderHolder.lastState = it;
        return Unit.INSTANCE;
    }
}
