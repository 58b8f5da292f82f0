/*
 * A per-context record of two parallel arrays, both sized n when it is created, with index as a
 * cursor into them that starts at 0.
 */
package app.coroutine

import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.ThreadContextElement

/**
 * The old values of the thread context elements of one context, stored by updateThreadContext at
 * the index of their element so restoreThreadContext can undo them.
 */
class ThreadState(@JvmField val context: CoroutineContext, n: Int) {
    @JvmField
    val values = arrayOfNulls<Any?>(n)

    @JvmField
    val elements = arrayOfNulls<ThreadContextElement<Any?>>(n)

    @JvmField
    var index = 0
}
