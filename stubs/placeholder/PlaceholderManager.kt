// Stand-in for the shimmer-placeholder library ("Cradle") the home lists use while loading; not served, so it only tints each registered view with its first shader colour.
package placeholder

import android.view.View
import android.view.animation.Interpolator

class ShaderAttrs(
    val startColor: Int,
    val endColor: Int,
    val angle: Float,
    val duration: Int,
    val interpolator: Interpolator
)

class PlaceholderAttr(var source: Any?) {
    var view: View? = null
    var shaderAttrs: ShaderAttrs? = null
}

class PlaceholderStore {
    var attrs: Map<View, PlaceholderAttr>? = null

    fun initAttrs() {
        attrs = LinkedHashMap()
    }
}

open class PlaceholderManager {
    val store = PlaceholderStore()

    /**
     * Ignores endColor, angle, duration and interpolator, which the real shimmer animation uses.
     */
    fun start() {
        store.attrs?.forEach { (view, attr) ->
            attr.shaderAttrs?.let { view.setBackgroundColor(it.startColor) }
        }
    }
}
