/*
 * Shared stateless click listener whose only effect is to hide the float buttons.
 */
package app.overlay;

import android.view.View;

public final class DismissClick implements View.OnClickListener {
    public static final DismissClick INSTANCE = new DismissClick();

    @Override
    public final void onClick(View view) {
        FloatWindowController.INSTANCE.hideFloatButtons();
    }
}
