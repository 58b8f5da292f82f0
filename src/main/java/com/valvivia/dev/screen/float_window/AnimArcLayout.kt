/*
 * An ArcLayout subclass that only adds Java-visible fields: a 150 ms animation duration, collapse
 * and animation flags, and a position pair.
 */
package com.valvivia.dev.screen.float_window

import android.content.Context
import android.util.AttributeSet
import com.ogaclejapan.arclayout.ArcLayout

class AnimArcLayout(context: Context?, attrs: AttributeSet?) :
    ArcLayout(context, attrs, 0)  {
    @JvmField val animDuration = 150L
    @JvmField var isCollapsing: Boolean = false
    @JvmField var isAnimating: Boolean = false
    @JvmField var positionPair: Pair<Int, Int> = Pair(0, 0)
}
