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
import com.google.android.material.floatingactionbutton.d_2;

import java.util.ArrayList;

import com.google.android.material.shadow.ShadowViewDelegate;

/**
 * Requires API 21 because elevation, translationZ and StateListAnimator are only available from
 * that level.
 */
@RequiresApi(21)
public class LollipopFabImpl extends d_2 {

    @Override
    public void d(@NonNull Rect rect) {
        // When this flag is set, the superclass fills the rect; otherwise all four sides get the
        // same value.
        if (this.t.isCompatPaddingEnabled()) {
            super.d(rect);
            return;
        }
        boolean expandBounds = q();
        int i = 0;
        // When q() is false each side becomes minus half the size dimension, e.g. 56 gives -28;
        // integer division truncates toward zero, so 55 gives -27.
        if (!expandBounds)
            i = (0 - getSizeDimension()) / 2;
        rect.set(i, i, i, i);
    }

    @Override
    public boolean o() {
        return (this.t.isCompatPaddingEnabled() || !q());
    }

    public LollipopFabImpl(FloatingActionButton button, ShadowViewDelegate shadowDelegate) {
        super(button, shadowDelegate);
    }

    @Override
    public float c() {
        return this.s.getElevation();
    }

    @Override
    public void g() {}

    @Override
    public void h() {
        s();
    }

    @Override
    public void i(int[] state) {
        // Only API 21 sets elevation per state by hand here; other versions rely on the
        // StateListAnimator installed in j().
        if (Build.VERSION.SDK_INT == 21) {
            if (this.s.isEnabled()) {
                this.s.setElevation(this.d);
                // Pressed takes priority over focused or hovered, which take priority over the
                // resting translationZ of 0.
                if (this.s.isPressed()) {
                    this.s.setTranslationZ(this.f);
                    return;
                }
                if (this.s.isFocused() || this.s.isHovered()) {
                    this.s.setTranslationZ(this.e);
                    return;
                }
                this.s.setTranslationZ(0.0F);
                return;
            }
            this.s.setElevation(0.0F);
            this.s.setTranslationZ(0.0F);
        }
    }

    @Override
    public void j(float elevation, float translationZ, float alternateTranslationZ) {
        int i = Build.VERSION.SDK_INT;
        // API 21 only refreshes the drawable state and installs no animator.
        if (i == 21) {
            this.s.refreshDrawableState();
        } else {
            StateListAnimator stateListAnimator = new StateListAnimator();
            // StateListAnimator uses the first state spec that matches, so the order of these
            // addState calls decides which animator runs.
            stateListAnimator.addState(d_2.y, createElevationAnimator(elevation, alternateTranslationZ));
            stateListAnimator.addState(d_2.z, createElevationAnimator(elevation, translationZ));
            stateListAnimator.addState(d_2.A, createElevationAnimator(elevation, translationZ));
            stateListAnimator.addState(d_2.B, createElevationAnimator(elevation, translationZ));
            AnimatorSet animatorSet = new AnimatorSet();
            ArrayList<Animator> arrayList = new ArrayList();
            // Elevation is applied at once (0 ms); only translationZ is animated.
            arrayList.add(ObjectAnimator.ofFloat(this.s, "elevation", new float[] { elevation }).setDuration(0L));
            // On API 22 to 24 an extra 100 ms step holds the current translationZ before it falls
            // to 0, so this state's animation takes 200 ms there instead of 100 ms.
            if (i >= 22 && i <= 24) {
                FloatingActionButton floatingActionButton = this.s;
                arrayList.add(ObjectAnimator.ofFloat(floatingActionButton, View.TRANSLATION_Z, new float[] { floatingActionButton.getTranslationZ() }).setDuration(100L));
            }
            arrayList.add(ObjectAnimator.ofFloat(this.s, View.TRANSLATION_Z, new float[] { 0.0F }).setDuration(100L));
            animatorSet.playSequentially(arrayList.toArray(new Animator[0]));
            animatorSet.setInterpolator(d_2.x);
            stateListAnimator.addState(d_2.C, animatorSet);
            // This state drops both elevation and translationZ to 0.
            stateListAnimator.addState(d_2.D, createElevationAnimator(0.0F, 0.0F));
            this.s.setStateListAnimator(stateListAnimator);
        }
        if (o()) {
            s();
        }
    }

    @Override
    public void n(@Nullable ColorStateList colors) {}

    @Override
    public void r() {}

    /**
     * Sets elevation at once while translationZ animates over 100 ms, both with the shared
     * interpolator.
     */
    @NonNull
    public final Animator createElevationAnimator(float elevation, float translationZ) {
        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.play(
                ObjectAnimator.ofFloat(
                        this.s, "elevation", new float[] { elevation }
                ).setDuration(0L)
        ).with(
                ObjectAnimator.ofFloat(this.s, View.TRANSLATION_Z, new float[] { translationZ }
                ).setDuration(100L)
        );
        animatorSet.setInterpolator(d_2.x);
        return animatorSet;
    }
}
