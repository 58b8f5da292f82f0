package app.overlay;

import android.view.View;

/**
 * Type 0 (remind later) only hides the buttons. Any other type (show float) shows the float
 * window, which asks for the overlay permission when it is missing.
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
                    // Without the permission, showing the float asks for it first. A null callback
                    // is passed.
                    FloatWindowController.INSTANCE.showFloatWindow(null);
                    return;
                }
        }
    }

    public FloatWindowClick(int type) {
        this.type = type;
    }
}
