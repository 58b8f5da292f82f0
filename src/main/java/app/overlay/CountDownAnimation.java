package app.overlay;

import android.view.View;
import android.widget.TextView;

import com.valvivia.dev.screen.recorder.R;

import floatinterfaces.ViewInitializer;

/**
 * Shows one countdown digit in the overlay, then removes its window when its grow-and-fade
 * animation ends.
 */
public final class CountDownAnimation implements ViewInitializer {
    public final int countDown;
    public final String tag;

    @Override
    public final void initView(View view) {
        TextView countDownView = view.findViewById(R.id.count_down_tv);
        RemoveWindowAction onEnd = new RemoveWindowAction(tag);
        countDownView.setText(String.valueOf(countDown));
        // Smaller digits get larger text: 3 gives 60sp and 1 gives 100sp. A value of 6 or more
        // gives zero or negative size.
        countDownView.setTextSize(120.0F - countDown * 20.0F);
        // Reset scale and alpha, because an earlier run on the same view leaves it at 2x scale and
        // alpha 0.
        countDownView.setScaleX(1.0F);
        countDownView.setScaleY(1.0F);
        countDownView.setAlpha(1.0F);
        // Grow and fade out the digit, then remove the window.
        countDownView.animate().scaleX(2.0F).scaleY(2.0F).alpha(0.0F).setDuration(600L)
                .setListener(new AnimEndListener(onEnd)).start();
    }

    /**
     * Holds the digit to show and the tag of the window removed when the animation
     * ends.
     */
    public CountDownAnimation(int countDown, String tag) {
        this.countDown = countDown;
        this.tag = tag;
    }
}
