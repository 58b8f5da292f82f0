/*
 * Places an arc-menu layout beside a touch point and fans its children out from one edge of the
 * layout. When the point's x is beyond 100, the children grow from the layout's right-middle;
 * otherwise they grow from its left-middle. Positioning happens on every run. The fan-out only
 * starts while the layout's isAnimating flag is clear, and this code sets the flag before
 * starting, so a second run while the flag is set only moves the layout.
 */
package app.overlay;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;

import com.valvivia.dev.screen.float_window.AnimArcLayout;

import java.util.ArrayList;

import kotlin.Pair;

public final class ArcMenuAnimator implements Runnable {
    public final int x;
    public final AnimArcLayout layout;
    public final int y;

    @Override
    public final void run() {
        // Example: with x=300 and width 200, the layout shifts by 100 and the anchor becomes (200,
        // height/2) in the layout's own coordinates, which is its right-middle.
        if (x > 100) {
            layout.offsetLeftAndRight(x - layout.getWidth());
            int width = layout.getWidth();
            int centerY = layout.getHeight() / 2;
            layout.positionPair = new Pair<>(width, centerY);
        } else {
            layout.offsetLeftAndRight(x);
            int centerY = layout.getHeight() / 2;
            layout.positionPair = new Pair<>(0, centerY);
        }
        // Centres the layout vertically on y: with height 400 and y=500, it shifts by 300.
        layout.offsetTopAndBottom(y - layout.getHeight() / 2);
        if (!layout.isAnimating) {
            layout.isAnimating = true;
            // Create the animations
            ArrayList<Animator> animList = new ArrayList<>();
            int childCount = layout.getChildCount();
            for (int i = 0; i < childCount; i++) {
                View child = layout.getChildAt(i);
                // Each delta carries a child from its laid-out position to the anchor; animating
                // the translation from that delta to 0 makes the child fly out of the anchor
                // point.
                float toXDelta = layout.positionPair.getFirst().floatValue() - child.getX();
                float toYDelta = layout.positionPair.getSecond().floatValue() - child.getY();
                // The start values are also applied directly, so a child is not drawn at full size
                // before the animator's first frame.
                child.setAlpha(0.0F);
                child.setScaleX(0.0F);
                child.setScaleY(0.0F);
                child.setRotation(0.0F);
                child.setTranslationX(toXDelta);
                child.setTranslationY(toYDelta);
                PropertyValuesHolder[] holders = new PropertyValuesHolder[5];
                float[] alphaValues = {0.0F, 1.0F};
                holders[0] = PropertyHolders.ofFloat(alphaValues, 2, View.ALPHA, "ofFloat(View.ALPHA, *values)");
                float[] translationXValues = {toXDelta, 0.0F};
                holders[1] = PropertyHolders.ofFloat(translationXValues, 2, View.TRANSLATION_X, "ofFloat(View.TRANSLATION_X, *values)");
                float[] translationYValues = {toYDelta, 0.0F};
                holders[2] = PropertyHolders.ofFloat(translationYValues, 2, View.TRANSLATION_Y, "ofFloat(View.TRANSLATION_Y, *values)");
                float[] scaleXValues = {0.0F, 1.0F};
                holders[3] = PropertyHolders.ofFloat(scaleXValues, 2, View.SCALE_X, "ofFloat(View.SCALE_X, *values)");
                float[] scaleYValues = {0.0F, 1.0F};
                holders[4] = PropertyHolders.ofFloat(scaleYValues, 2, View.SCALE_Y, "ofFloat(View.SCALE_Y, *values)");
                ObjectAnimator animator = ObjectAnimator.ofPropertyValuesHolder(child, holders);
                animList.add(animator);
                // Invisible children become visible only after their alpha and scale are set to
                // zero, so they appear from nothing.
                if (child.getVisibility() == View.INVISIBLE) {
                    child.setVisibility(View.VISIBLE);
                }
            }
            AnimatorSet set = new AnimatorSet();
            set.setDuration(layout.animDuration);
            set.setInterpolator(new AccelerateDecelerateInterpolator());
            set.playTogether(animList);
            // The listener is handed the layout, which owns the isAnimating flag that guards this
            // block.
            set.addListener(new ArcAnimEndListener(layout));
            set.start();
        }
    }

    public ArcMenuAnimator(int x, AnimArcLayout layout, int y) {
        this.x = x;
        this.layout = layout;
        this.y = y;
    }
}
