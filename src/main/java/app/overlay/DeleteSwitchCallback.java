/*
 * Reacts to a finger moving in or out of the close target, and to a release inside it.
 */
package app.overlay;

import android.widget.ImageView;
import android.widget.TextView;

import com.valvivia.dev.screen.recorder.R;
import com.valvivia.easyfloat.widget.switch_.BaseSwitchView;

import org.jetbrains.annotations.NotNull;

import listener.CloseTouchListener;
import floatmanager.FloatWindowManager;

public final class DeleteSwitchCallback implements CloseTouchListener {
    @Override
    public void onTouchInRange(boolean state, @NotNull BaseSwitchView root) {
        // Passes the in-range state and a 50 ms duration to the controller's vibrate, then swaps
        // the label text and icon between their selected and normal variants according to state.
        FloatWindowController.INSTANCE.vibrate(state, 50L);

        ((TextView) root.findViewById(R.id.tv_delete)).setText(state ? "松手删除" : "删除浮窗");

        ((ImageView) root.findViewById(R.id.iv_delete)).setImageResource(state ? R.drawable.icon_delete_selected : R.drawable.icon_delete_normal);
    }

    @Override
    public void onTouchUpInRange() {
        // A release inside the target hides the untagged float window (null tag).
        FloatWindowManager.INSTANCE.setVisible(null, false);
    }
}
