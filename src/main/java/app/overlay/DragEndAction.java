/*
 * Restarts the 2500 ms auto-hide countdown, then logs the position of the untagged float window
 * with a dragEnd message. The view argument is not used.
 */
package app.overlay;

import android.os.Handler;
import android.view.View;
import android.view.WindowManager;

import com.blankj.utilcode.util.LogUtils;

import floatmanager.FloatWindowEntry;
import floatmanager.FloatWindowManager;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

public final class DragEndAction extends Lambda implements Function1 {

    public static final DragEndAction INSTANCE = new DragEndAction();

    public DragEndAction() {
        super(1);
    }

    @Override
    public Object invoke(Object obj) {
        invoke((View) obj);
        return Unit.INSTANCE;
    }

    public final void invoke(View it) {
        Handler handler = com.blankj.utilcode.util.ThreadUtils.getMainHandler();
        Runnable task = FloatWindowController.autoHideTask;
        // Removing before posting leaves at most one pending auto-hide, so repeated calls push the
        // deadline to 2500 ms after the latest call instead of stacking runs.
        handler.removeCallbacks(task);
        handler.postDelayed(task, 2500L);
        FloatWindowManager manager = FloatWindowManager.INSTANCE;
        FloatWindowEntry entry = manager.findEntry(null);
        WindowManager.LayoutParams p;
        if (entry == null) {
            p = null;
        } else {
            p = entry.layoutParams();
        }
        // Priority 3 is the debug level; when there is no entry or no layout params, both
        // coordinates print as null.
        LogUtils.log(3, "FloatWindowHelper", "dragEnd: x=" + (p == null ? null : Integer.valueOf(p.x)) + ", y=" + (p == null ? null : Integer.valueOf(p.y)));
    }
}
