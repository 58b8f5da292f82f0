/*
 * One shared slot, written by DefaultCallback when its window is created.
 */
package floatutils

import com.valvivia.easyfloat.widget.switch_.BaseSwitchView

/** The close zone of the window on screen under CLOSE_TAG, if any. */
object SwitchHolder {
    @JvmField
    var view: BaseSwitchView? = null
}
