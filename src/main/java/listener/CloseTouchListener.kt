package listener

import com.valvivia.easyfloat.widget.switch_.BaseSwitchView

/** Told by a close zone (BaseSwitchView) whether a dragged float is over it. */
interface CloseTouchListener {
    /** Called on every touch event handed to the zone: whether it is inside. */
    fun onTouchInRange(inRange: Boolean, view: BaseSwitchView)

    /** Called when the finger is lifted inside the zone. */
    fun onTouchUpInRange()
}
