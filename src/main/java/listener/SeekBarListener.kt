/*
 * Neither call passes a value; any position must be read from elsewhere.
 */
package listener

/** Hears a trimmer handle being dragged and let go. */
interface SeekBarListener {
    fun onSeekChanged()

    fun onSeekFinished()
}
