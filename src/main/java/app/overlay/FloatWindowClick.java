package app.overlay;

import android.app.Application;
import android.view.View;

import com.blankj.utilcode.util.Utils;

import permission.FloatWindowPermission;

/**
 * Type 0 (remind later) only hides the buttons. Any other type (show float) checks the overlay
 * permission first.
 */
public final class FloatWindowClick implements View.OnClickListener {
    public static final FloatWindowClick REMIND_LATER = new FloatWindowClick(0);
    public static final FloatWindowClick SHOW_FLOAT = new FloatWindowClick(1);
    public final int type;

    @Override
    public final void onClick(View view) {
        switch (type) {
            case 0:
                FloatWindowController.INSTANCE.hideFloatButtons();
                return;
            default:
                {
                    Application application = Utils.getApp();
                    if (!FloatWindowPermission.isGranted(application)) {
                        // Runs only when isGranted returns false. A null callback is
                        // passed.
                        FloatWindowController.INSTANCE.showFloatWindow(null);
                    }
                    return;
                }
        }
    }

    public FloatWindowClick(int type) {
        this.type = type;
    }
}
