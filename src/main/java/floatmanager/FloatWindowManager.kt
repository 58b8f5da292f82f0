/*
 * Registry of windows keyed by tag. create builds and stores an entry. Panels and animators call
 * findEntry to check that their entry is still current. setVisible(false) drops the key and
 * removes the window.
 */
package floatmanager

import android.content.Context
import floatconfig.FloatConfig

/** The float windows on screen, by tag; a null tag is the default window. */
object FloatWindowManager {
    private const val DEFAULT_TAG = "default"
    private val entries = LinkedHashMap<String, FloatWindowEntry>()

    fun findEntry(tag: String?): FloatWindowEntry? = entries[tag ?: DEFAULT_TAG]

    /** Adds the window unless one with its tag is already there. */
    fun create(context: Context, config: FloatConfig) {
        val tag = config.tag ?: DEFAULT_TAG
        if (entries.containsKey(tag)) {
            config.callbacks?.createResult(false, "A float window tagged $tag exists", null)
            return
        }
        // Written back so later findEntry(config.tag) calls match this key; a tag of "default"
        // shares the null tag's slot.
        config.tag = tag
        val entry = FloatWindowEntry(context, config)
        // Stored before create() so lookups from its callbacks already find it.
        entries[tag] = entry
        entry.create()
    }

    /** true shows a hidden window again; false removes the window, freeing its tag. */
    fun setVisible(tag: String?, show: Boolean) {
        // The key goes first, so identity checks in FloatPanel and FloatAnimator fail from then
        // on.
        if (show) visible(tag, true) else entries.remove(tag ?: DEFAULT_TAG)?.remove()
    }

    /** Shows or hides the window, keeping it. */
    fun visible(tag: String?, show: Boolean) {
        findEntry(tag)?.setShowing(show)
    }
}
