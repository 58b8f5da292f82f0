/*
 * Floating action button behavior for API 21 and later, where the platform draws the shadow from
 * elevation, so ripple color, view rotation and drawable jumps need no work here. On API 21
 * itself, onDrawableStateChanged sets elevation and translationZ from the button's current state,
 * using values held in the parent class. On later versions, updateElevations installs a
 * StateListAnimator built from createElevationAnimator. Padding depends on compat padding and on
 * whether bounds are expanded for the touch target.
 */
package app.fab;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.StateListAnimator;
import android.content.res.ColorStateList;
import android.graphics.Rect;
import android.os.Build;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.floatingactionbutton.PublicFloatingActionButtonImpl;

import java.util.ArrayList;

import com.google.android.material.shadow.ShadowViewDelegate;

@RequiresApi(21)
public class LollipopFabImpl extends PublicFloatingActionButtonImpl {

    @Override
    public void getPadding(@NonNull Rect rect) {
        // With compat padding on, the parent's padding is used unchanged.
        if (this.shadowDelegate.isCompatPaddingEnabled()) {
            super.getPadding(rect);
            return;
        }
        boolean expandBounds = shouldExpandBoundsForTouchTarget();
        int padding = 0;
        // When expandBounds is false each side becomes minus half the size dimension, e.g. 56 gives -28;
        // integer division truncates toward zero, so 55 gives -27.
        if (!expandBounds)
            padding = (0 - getSizeDimension()) / 2;
        rect.set(padding, padding, padding, padding);
    }

    @Override
    public boolean shouldAddPadding() {
        // True exactly when getPadding does not take the expanded-bounds branch, which sets all
        // four sides to zero.
        return (this.shadowDelegate.isCompatPaddingEnabled() || !shouldExpandBoundsForTouchTarget());
    }

    public LollipopFabImpl(FloatingActionButton button, ShadowViewDelegate shadowDelegate) {
        super(button, shadowDelegate);
    }

    @Override
    public float getElevation() {
        return this.button.getElevation();
    }

    @Override
    public void jumpDrawableToCurrentState() {}

    @Override
    public void onCompatShadowChanged() {
        // Toggling compat shadow changes which branch getPadding takes, so padding must be
        // recomputed.
        refreshPadding();
    }

    @Override
    public void onDrawableStateChanged(int[] state) {
        // Only API 21 sets elevation per state by hand here; other versions rely on the
        // StateListAnimator installed in updateElevations().
        if (Build.VERSION.SDK_INT == Build.VERSION_CODES.LOLLIPOP) {
            // Pressed is checked first, so a button that is both pressed and focused gets
            // pressedTranslationZCopy.
            if (this.button.isEnabled()) {
                this.button.setElevation(this.elevationCopy);
                if (this.button.isPressed()) {
                    this.button.setTranslationZ(this.pressedTranslationZCopy);
                    return;
                }
                if (this.button.isFocused() || this.button.isHovered()) {
                    this.button.setTranslationZ(this.hoveredFocusedTranslationZCopy);
                    return;
                }
                this.button.setTranslationZ(0.0F);
                return;
            }
            // A disabled button shows no shadow: elevation and translationZ are both 0.
            this.button.setElevation(0.0F);
            this.button.setTranslationZ(0.0F);
        }
    }

    @Override
    public void updateElevations(float elevation, float translationZ, float alternateTranslationZ) {
        int sdk = Build.VERSION.SDK_INT;
        if (sdk == Build.VERSION_CODES.LOLLIPOP) {
            // API 21 gets no animator; refreshing the drawable state lets the state checks in
            // onDrawableStateChanged reapply elevation.
            this.button.refreshDrawableState();
        } else {
            StateListAnimator stateListAnimator = new StateListAnimator();
            // A StateListAnimator runs the first state set that matches, so pressed comes before
            // hovered and focused, and the enabled and empty fallbacks are added last; pressed
            // uses alternateTranslationZ, while the hover and focus states use translationZ.
            stateListAnimator.addState(PRESSED_ENABLED_STATE_SET, createElevationAnimator(elevation, alternateTranslationZ));
            stateListAnimator.addState(HOVERED_FOCUSED_ENABLED_STATE_SET, createElevationAnimator(elevation, translationZ));
            stateListAnimator.addState(FOCUSED_ENABLED_STATE_SET, createElevationAnimator(elevation, translationZ));
            stateListAnimator.addState(HOVERED_ENABLED_STATE_SET, createElevationAnimator(elevation, translationZ));
            AnimatorSet animatorSet = new AnimatorSet();
            ArrayList<Animator> animators = new ArrayList();
            animators.add(ObjectAnimator.ofFloat(this.button, "elevation", new float[] { elevation }).setDuration(0L));
            // On API 22 through 24, an extra step first animates translationZ to its current value
            // over 100 ms before it drops to 0, so settling back takes 200 ms instead of 100 ms.
            if (sdk >= Build.VERSION_CODES.LOLLIPOP_MR1 && sdk <= Build.VERSION_CODES.N) {
                animators.add(ObjectAnimator.ofFloat(this.button, View.TRANSLATION_Z, new float[] { this.button.getTranslationZ() }).setDuration(100L));
            }
            animators.add(ObjectAnimator.ofFloat(this.button, View.TRANSLATION_Z, new float[] { 0.0F }).setDuration(100L));
            animatorSet.playSequentially(animators.toArray(new Animator[0]));
            animatorSet.setInterpolator(ELEVATION_ANIM_INTERPOLATOR);
            stateListAnimator.addState(ENABLED_STATE_SET, animatorSet);
            // The empty set matches any state, so a disabled button, which matches none of the
            // enabled sets above, ends here with elevation and translationZ at 0.
            stateListAnimator.addState(EMPTY_STATE_SET, createElevationAnimator(0.0F, 0.0F));
            this.button.setStateListAnimator(stateListAnimator);
        }
        if (shouldAddPadding()) {
            refreshPadding();
        }
    }

    @Override
    public void setRippleColor(@Nullable ColorStateList colors) {}

    @Override
    public void updateFromViewRotation() {}

    @NonNull
    public final Animator createElevationAnimator(float elevation, float translationZ) {
        AnimatorSet animatorSet = new AnimatorSet();
        // Both animators start together: elevation jumps at once with duration 0, while
        // translationZ moves over 100 ms.
        animatorSet.play(
                ObjectAnimator.ofFloat(
                        this.button, "elevation", new float[] { elevation }
                ).setDuration(0L)
        ).with(
                ObjectAnimator.ofFloat(this.button, View.TRANSLATION_Z, new float[] { translationZ }
                ).setDuration(100L)
        );
        animatorSet.setInterpolator(ELEVATION_ANIM_INTERPOLATOR);
        return animatorSet;
    }
}
