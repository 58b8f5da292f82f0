/*
 * Exposes the material library's FloatingActionButtonImpl to code outside its package. It
 * re-exports the state-set constants, overrides or wraps hidden members as public ones, and routes
 * the elevation-change hook through an overridable public method. onElevationsChanged can only be
 * overridden from within the package. It snapshots the superclass's three elevation fields into
 * public copies, then calls updateElevations, whose default is the library's own handling.
 */
package com.google.android.material.floatingactionbutton;

import android.animation.TimeInterpolator;
import android.content.res.ColorStateList;
import android.graphics.Rect;

import com.google.android.material.shadow.ShadowViewDelegate;

/**
 * The floating action button's elevation and padding behaviour, opened to app.fab's LollipopFabImpl:
 * the library's FloatingActionButtonImpl members it overrides and reads, made public.
 */
public class PublicFloatingActionButtonImpl extends FloatingActionButtonImpl {
    /**
     * Public aliases of the library's interpolator and drawable state sets, readable from any
     * package.
     */
    public static final TimeInterpolator ELEVATION_ANIM_INTERPOLATOR = FloatingActionButtonImpl.ELEVATION_ANIM_INTERPOLATOR;
    public static final int[] PRESSED_ENABLED_STATE_SET = FloatingActionButtonImpl.PRESSED_ENABLED_STATE_SET;
    public static final int[] HOVERED_FOCUSED_ENABLED_STATE_SET = FloatingActionButtonImpl.HOVERED_FOCUSED_ENABLED_STATE_SET;
    public static final int[] FOCUSED_ENABLED_STATE_SET = FloatingActionButtonImpl.FOCUSED_ENABLED_STATE_SET;
    public static final int[] HOVERED_ENABLED_STATE_SET = FloatingActionButtonImpl.HOVERED_ENABLED_STATE_SET;
    public static final int[] ENABLED_STATE_SET = FloatingActionButtonImpl.ENABLED_STATE_SET;
    public static final int[] EMPTY_STATE_SET = FloatingActionButtonImpl.EMPTY_STATE_SET;

    /** The button. */
    public final FloatingActionButton button;
    /** The button's shadow delegate. */
    public final ShadowViewDelegate shadowDelegate;
    /** Elevation, hovered/focused and pressed translationZ, kept equal to the library's values. */
    public float elevationCopy;
    public float hoveredFocusedTranslationZCopy;
    public float pressedTranslationZCopy;

    public PublicFloatingActionButtonImpl(FloatingActionButton view, ShadowViewDelegate shadowViewDelegate) {
        super(view, shadowViewDelegate);
        // Kept so outside code can reach the same button and shadow delegate the superclass was
        // built with.
        button = view;
        shadowDelegate = shadowViewDelegate;
    }

    /** The button's size in pixels. */
    public final int getSizeDimension() {
        return button.getSizeDimension();
    }

    @Override
    public void getPadding(Rect rect) {
        super.getPadding(rect);
    }

    @Override
    public boolean shouldAddPadding() {
        return super.shouldAddPadding();
    }

    public final boolean shouldExpandBoundsForTouchTarget() {
        // Public final alias of shouldExpandBoundsForA11y: callable from any package but not
        // overridable.
        return shouldExpandBoundsForA11y();
    }

    public final void refreshPadding() {
        // Public final alias of updatePadding, so outside code can rerun the library's padding
        // update.
        updatePadding();
    }

    @Override
    public float getElevation() {
        return super.getElevation();
    }

    @Override
    public void jumpDrawableToCurrentState() {
        super.jumpDrawableToCurrentState();
    }

    @Override
    public void onCompatShadowChanged() {
        super.onCompatShadowChanged();
    }

    @Override
    public void onDrawableStateChanged(int[] state) {
        super.onDrawableStateChanged(state);
    }

    /** Called by onElevationsChanged once the new values are copied; overridable from outside the package. */
    public void updateElevations(float elevation, float hoveredFocusedTranslationZ, float pressedTranslationZ) {
        // Calls the library's handler directly. An override that skips this call replaces the
        // library's elevation handling, and it can still read the three Copy fields set just
        // before.
        super.onElevationsChanged(elevation, hoveredFocusedTranslationZ, pressedTranslationZ);
    }

    @Override
    void onElevationsChanged(float elevation, float hoveredFocusedTranslationZ, float pressedTranslationZ) {
        // The copies come from the superclass fields, not the arguments, and are set before
        // updateElevations runs, so an override already sees them.
        elevationCopy = this.elevation;
        hoveredFocusedTranslationZCopy = this.hoveredFocusedTranslationZ;
        pressedTranslationZCopy = this.pressedTranslationZ;
        // Forwarding the arguments unchanged keeps the default behaviour the same as the
        // library's.
        updateElevations(elevation, hoveredFocusedTranslationZ, pressedTranslationZ);
    }

    @Override
    public void setRippleColor(ColorStateList colors) {
        super.setRippleColor(colors);
    }

    @Override
    public void updateFromViewRotation() {
        super.updateFromViewRotation();
    }
}
