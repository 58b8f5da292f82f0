/*
 * Touch handler that treats a finger going down on the float window as activity. It switches the
 * indicator to its ticking layout and restarts the 2500 ms auto-hide countdown. Every other action
 * is ignored.
 */
package app.overlay;

import android.os.Handler;
import android.view.MotionEvent;
import android.view.View;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Lambda;

public final class TouchActivityHandler extends Lambda implements Function2 {

    public static final TouchActivityHandler INSTANCE = new TouchActivityHandler();

    public TouchActivityHandler() {
        super(2);
    }

    @Override
    public Object invoke(Object obj, Object obj2) {
        invoke((View) obj, (MotionEvent) obj2);
        return Unit.INSTANCE;
    }

    public final void invoke(View view, MotionEvent event) {
        // Masking with 0xFF keeps only the action code and drops the pointer index bits.
        if ((event.getAction() & 0xFF) == MotionEvent.ACTION_DOWN) {
            FloatWindowController.recordingIndicator.updateRecording(true);
            Handler handler = com.blankj.utilcode.util.ThreadUtils.getMainHandler();
            Runnable task = FloatWindowController.autoHideTask;
            handler.removeCallbacks(task);
            handler.postDelayed(task, 2500L);
        }
    }
}
