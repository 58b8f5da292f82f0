/*
 * Adapts a Kotlin no-argument function into an animator listener: the function runs once the
 * animation ends, and the other animator callbacks keep the adapter's empty defaults.
 */
package app.overlay;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

import org.jetbrains.annotations.Nullable;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class AnimEndListener extends AnimatorListenerAdapter {
    public final Function0<Unit> onEnd;

    public AnimEndListener(Function0<Unit> onEnd) {
        super();
        this.onEnd = onEnd;
    }

    @Override
    public void onAnimationEnd(@Nullable Animator animator) {
        super.onAnimationEnd(animator);
        onEnd.invoke();
    }
}
