/*
 * Is an abstract RelativeLayout base for close-zone views, which receive each touch event together
 * with the listener that they report hits to.
 */
package com.valvivia.easyfloat.widget.switch_

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import android.widget.RelativeLayout
import listener.CloseTouchListener

abstract class BaseSwitchView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet?,
    defStyleAttr: Int = 0
) :
    RelativeLayout(context, attrs, defStyleAttr) {
    abstract fun handleTouchEvent(motionEvent: MotionEvent, listener: CloseTouchListener?)
}
