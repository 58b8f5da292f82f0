package app.overlay;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

import com.valvivia.dev.screen.float_window.AnimArcLayout;

import org.jetbrains.annotations.Nullable;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class ArcCollapseListener extends AnimatorListenerAdapter {
    public final Function0<Unit> onEnd;
    public final AnimArcLayout layout;

    public ArcCollapseListener(Function0<Unit> onEnd, AnimArcLayout layout) {
        this.onEnd = onEnd;
        this.layout = layout;
    }

    @Override
    public void onAnimationEnd(@Nullable Animator animation) {
        super.onAnimationEnd(animation);
        // The callback runs before isCollapsing is cleared, so it still sees the layout
        // collapsing (isCollapsing). A null callback only clears the flag.
        Function0<Unit> callback = onEnd;
        if (callback != null) {
            callback.invoke();
        }
        layout.isCollapsing = false;
    }
}
