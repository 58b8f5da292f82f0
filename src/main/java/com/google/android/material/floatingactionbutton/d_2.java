package com.google.android.material.floatingactionbutton;

import android.animation.TimeInterpolator;
import android.content.res.ColorStateList;
import android.graphics.Rect;

import com.google.android.material.shadow.ShadowViewDelegate;

/**
 * The floating action button's elevation and padding behaviour under the short names app.fab's
 * LollipopFabImpl overrides and reads, each joined to the library's FloatingActionButtonImpl member.
 */
public class d_2 extends FloatingActionButtonImpl {
    public static final TimeInterpolator x = ELEVATION_ANIM_INTERPOLATOR;
    public static final int[] y = PRESSED_ENABLED_STATE_SET;
    public static final int[] z = HOVERED_FOCUSED_ENABLED_STATE_SET;
    public static final int[] A = FOCUSED_ENABLED_STATE_SET;
    public static final int[] B = HOVERED_ENABLED_STATE_SET;
    public static final int[] C = ENABLED_STATE_SET;
    public static final int[] D = EMPTY_STATE_SET;

    /** The button. */
    public final FloatingActionButton s;
    /** The button's shadow delegate. */
    public final ShadowViewDelegate t;
    /** Elevation, hovered/focused and pressed translationZ, kept equal to the library's values. */
    public float d;
    public float e;
    public float f;

    public d_2(FloatingActionButton view, ShadowViewDelegate shadowViewDelegate) {
        super(view, shadowViewDelegate);
        s = view;
        t = shadowViewDelegate;
    }

    /** The button's size in pixels. */
    public final int getSizeDimension() {
        return s.getSizeDimension();
    }

    public void d(Rect rect) {
        super.getPadding(rect);
    }

    @Override
    void getPadding(Rect rect) {
        d(rect);
    }

    public boolean o() {
        return super.shouldAddPadding();
    }

    @Override
    boolean shouldAddPadding() {
        return o();
    }

    public final boolean q() {
        return shouldExpandBoundsForA11y();
    }

    public final void s() {
        updatePadding();
    }

    public float c() {
        return super.getElevation();
    }

    @Override
    float getElevation() {
        return c();
    }

    public void g() {
        super.jumpDrawableToCurrentState();
    }

    @Override
    void jumpDrawableToCurrentState() {
        g();
    }

    public void h() {
        super.onCompatShadowChanged();
    }

    @Override
    void onCompatShadowChanged() {
        h();
    }

    public void i(int[] state) {
        super.onDrawableStateChanged(state);
    }

    @Override
    void onDrawableStateChanged(int[] state) {
        i(state);
    }

    public void j(float elevation, float hoveredFocusedTranslationZ, float pressedTranslationZ) {
        super.onElevationsChanged(elevation, hoveredFocusedTranslationZ, pressedTranslationZ);
    }

    @Override
    void onElevationsChanged(float elevation, float hoveredFocusedTranslationZ, float pressedTranslationZ) {
        d = this.elevation;
        e = this.hoveredFocusedTranslationZ;
        f = this.pressedTranslationZ;
        j(elevation, hoveredFocusedTranslationZ, pressedTranslationZ);
    }

    public void n(ColorStateList colors) {
        super.setRippleColor(colors);
    }

    @Override
    void setRippleColor(ColorStateList colors) {
        n(colors);
    }

    public void r() {
        super.updateFromViewRotation();
    }

    @Override
    void updateFromViewRotation() {
        r();
    }
}
