/*
 * Restarts the 2500 ms auto-hide countdown shared through FloatWindowController.autoHideTask.
 * Removing it first keeps a single pending run, so each call pushes the hide back to 2.5 seconds
 * from now. The view argument is ignored.
 */
package app.overlay;

import android.os.Handler;
import android.view.View;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

public final class ShowAutoHideAction extends Lambda implements Function1 {

    public static final ShowAutoHideAction INSTANCE = new ShowAutoHideAction();

    public ShowAutoHideAction() {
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
        handler.removeCallbacks(task);
        handler.postDelayed(task, 2500L);
    }
}
