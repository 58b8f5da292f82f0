/*
 * Checks that an impl with compat padding reports its shadow padding each time elevation or the
 * shadow changes. A recording delegate stores every padding passed to it. The test expects exactly
 * two, both equal to what getPadding computes afterwards.
 */
package com.google.android.material.floatingactionbutton

import android.graphics.Rect
import android.graphics.drawable.Drawable
import android.view.ContextThemeWrapper
import app.fab.LollipopFabImpl
import com.google.android.material.shadow.ShadowViewDelegate
import com.google.android.material.shape.ShapeAppearanceModel
import com.valvivia.dev.screen.recorder.R
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

// In the library's package, to join the impl to a button the way FloatingActionButton does.
@RunWith(RobolectricTestRunner::class)
class LollipopFabImplTest {

    @Test
    fun withCompatPaddingElevationAndShadowChangesUpdateThePadding() {
        val button = FloatingActionButton(ContextThemeWrapper(RuntimeEnvironment.getApplication(), R.style.AppTheme))
        val paddings = mutableListOf<Rect>()
        // The radius is half the button size, and compat padding is on, which makes the impl
        // report shadow padding through this delegate.
        val impl = LollipopFabImpl(button, object : ShadowViewDelegate {
            override fun getRadius() = button.sizeDimension / 2f
            override fun setShadowPadding(left: Int, top: Int, right: Int, bottom: Int) { paddings += Rect(left, top, right, bottom) }
            override fun setBackgroundDrawable(background: Drawable?) {}
            override fun isCompatPaddingEnabled() = true
        })
        // Typed as FloatingActionButtonImpl, so the calls below go through the base class members.
        val joined: FloatingActionButtonImpl = impl
        joined.shapeAppearance = ShapeAppearanceModel()
        joined.initializeBackgroundDrawable(null, null, null, 0)

        joined.setElevation(6f)
        joined.onCompatShadowChanged()
        val expected = Rect().also { impl.getPadding(it) }
        // One padding comes from setElevation and one from onCompatShadowChanged; they are equal
        // because nothing changed between them.
        assertEquals(listOf(expected, expected), paddings)
    }
}
