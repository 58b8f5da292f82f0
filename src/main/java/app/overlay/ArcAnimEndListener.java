/*
 * Animator listener that clears the arc layout's isAnimating flag when an animation ends, so the
 * layout stops reporting that an animation is running.
 */
package app.overlay;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

import com.valvivia.dev.screen.float_window.AnimArcLayout;

import org.jetbrains.annotations.Nullable;

public final class ArcAnimEndListener extends AnimatorListenerAdapter {
    public final AnimArcLayout layout;

    public ArcAnimEndListener(AnimArcLayout layout) {
        this.layout = layout;
    }

    @Override
    public void onAnimationEnd(@Nullable Animator animation) {
        super.onAnimationEnd(animation);
        layout.isAnimating = false;
    }
}
