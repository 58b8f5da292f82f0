/*
 * Both bounds arrive in one call rather than as separate updates.
 */
package listener

/** Hears the trimmed range, in milliseconds, when a handle is let go. */
interface SeekListener {
    fun onTrimChanged(start: Long, end: Long)
}
