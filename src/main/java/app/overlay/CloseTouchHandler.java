/*
 * Touch handler that manages a full-width close target docked at the bottom of the screen while a
 * float window is touched. On each event it cancels the pending auto-hide task and makes sure a
 * close window tagged CLOSE_TAG is registered and showing. It then passes the event to the switch
 * view held in SwitchHolder together with a fresh DeleteSwitchCallback. When the gesture ends with
 * ACTION_UP or ACTION_CANCEL, it hides the close window.
 */
package app.overlay;

import android.app.Application;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;

import com.valvivia.dev.screen.recorder.R;
import com.valvivia.easyfloat.widget.switch_.BaseSwitchView;

import floatanim.AnimConfig;
import floatwindow.FloatWindowBuilder;
import floatconfig.FloatConfig;
import floatenums.ShowPattern;
import floatenums.SidePattern;
import floatmanager.FloatWindowEntry;
import floatmanager.FloatWindowManager;
import lifecycle.AppHolder;
import floatutils.DefaultCallback;
import floatutils.SwitchHolder;
import kotlin.Unit;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Lambda;

public final class CloseTouchHandler extends Lambda implements Function2 {

    /**
     * The handler has no fields, so this one shared instance can serve every touch.
     */
    public static final CloseTouchHandler INSTANCE = new CloseTouchHandler();

    public CloseTouchHandler() {
        // Arity 2 matches the (View, MotionEvent) pair that Function2 receives.
        super(2);
    }

    @Override
    public Object invoke(Object obj, Object obj2) {
        invoke((View) obj, (MotionEvent) obj2);
        return Unit.INSTANCE;
    }

    public final void invoke(View view, MotionEvent motionEvent) {
        // Removing the auto-hide task keeps the float window from hiding during the touch; other
        // handlers such as DragEndAction post it again with a fresh delay.
        com.blankj.utilcode.util.ThreadUtils.getMainHandler().removeCallbacks(FloatWindowController.autoHideTask);
        DeleteSwitchCallback switchCallback = new DeleteSwitchCallback();
        ShowPattern showPattern = ShowPattern.ALL_TIME;
        AnimConfig animConfig = new AnimConfig();
        FloatWindowManager manager = FloatWindowManager.INSTANCE;
        FloatWindowEntry closeEntry = manager.findEntry("CLOSE_TAG");
        FloatConfig closeConfig;
        if (closeEntry == null) {
            closeConfig = null;
        } else {
            closeConfig = closeEntry.config;
        }
        boolean showClose;
        if (closeConfig == null) {
            showClose = true;
        } else {
            showClose = !closeConfig.isShow;
        }
        // Builds and shows the close window when none is registered under CLOSE_TAG, or when the
        // registered one is not showing.
        if (showClose) {
            Application app = AppHolder.application;
            FloatWindowBuilder builder = new FloatWindowBuilder(app);
            builder.config.layoutId = R.layout.default_close_layout;
            builder.config.callback = null;
            builder.setShowPattern(showPattern);
            builder.setMatchParent(true, false);
            builder.config.tag = "CLOSE_TAG";
            SidePattern sidePattern = SidePattern.BOTTOM;
            FloatConfig config = builder.config;
            config.sidePattern = sidePattern;
            builder.setPosition(Gravity.BOTTOM, 0, 0);
            builder.config.animator = animConfig;
            builder.setListener(DefaultCallback.INSTANCE);
            builder.show();
        }
        BaseSwitchView switchView = SwitchHolder.view;
        if (switchView != null) {
            // When SwitchHolder has no view, the event is not forwarded and no in-range callbacks
            // fire.
            switchView.handleTouchEvent(motionEvent, switchCallback);
        }
        // The close window is only hidden, not removed, so the next touch sees isShow false and
        // runs the builder branch above again.
        if (motionEvent.getAction() == MotionEvent.ACTION_UP || motionEvent.getAction() == MotionEvent.ACTION_CANCEL) {
            manager.setVisible("CLOSE_TAG", false);
        }
    }
}
