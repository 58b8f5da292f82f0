/*
 * Stores the created window's root layout in SwitchHolder. A failed creation leaves the holder
 * unchanged, and a root that is not a BaseSwitchView stores null.
 */
package floatutils

import android.view.View
import com.valvivia.easyfloat.widget.switch_.BaseSwitchView
import floatinterfaces.FloatCallbacks

/** Callbacks of the close-zone window: its layout's root becomes the zone drags are tested against. */
object DefaultCallback : FloatCallbacks {
    override fun createResult(isCreated: Boolean, msg: String?, view: View?) {
        if (isCreated) SwitchHolder.view = view as? BaseSwitchView
    }
}
