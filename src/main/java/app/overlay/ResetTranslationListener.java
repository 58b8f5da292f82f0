/*
 * Animator listener that sets its target view's X and Y translation back to zero when an animation
 * ends, so the animated offset does not persist.
 */
package app.overlay;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;

import org.jetbrains.annotations.Nullable;

public final class ResetTranslationListener extends AnimatorListenerAdapter {

    public final View target;

    public ResetTranslationListener(View view) {
        target = view;
    }

    @Override
    public void onAnimationEnd(@Nullable Animator animation) {
        super.onAnimationEnd(animation);
        target.setTranslationX(0.0F);
        target.setTranslationY(0.0F);
    }
}
