/*
 * Saves and restores the thread-local state of every ThreadContextElement in a coroutine context.
 * updateThreadContext counts the elements with countAll, then either updates a single element
 * directly or fills a ThreadState through updateState. restoreThreadContext must receive the value
 * that update returned, and it undoes the changes in reverse order.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "EXPOSED_PROPERTY_TYPE")

package app.coroutine

import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.ThreadContextElement
import kotlinx.coroutines.internal.Symbol

/**
 * Sentinel returned when the context has no thread context elements; restoreThreadContext checks
 * it by identity and does nothing.
 */
@JvmField
val NO_THREAD_ELEMENTS = Symbol("NO_THREAD_ELEMENTS")

// Folds to 0 without thread context elements, to the element itself with one and to their count with more
val countAll = { acc: Any?, element: CoroutineContext.Element ->
    if (element is ThreadContextElement<*>) {
        // Once one element has been seen, acc holds that element, so the cast fails and n is 1;
        // the second element then yields 2, and the third yields 3.
        val n = acc as? Int ?: 1
        if (n == 0) element else n + 1
    } else acc
}

/**
 * Keeps the first ThreadContextElement found and ignores later ones; it is only used when the
 * count showed exactly one.
 */
@Suppress("UNCHECKED_CAST")
val findThreadElement =
    { acc: ThreadContextElement<Any?>?, element: CoroutineContext.Element ->
        acc ?: (element as? ThreadContextElement<Any?>)
    }

@Suppress("UNCHECKED_CAST")
val updateState = { state: ThreadState, element: CoroutineContext.Element ->
    if (element is ThreadContextElement<*>) {
        // The value returned is the element's previous thread state, stored at the same index as
        // the element so that restore can pair them.
        val delta = element.updateThreadContext(state.context)
        val index = state.index
        state.values[index] = delta
        state.index = index + 1
        state.elements[index] = element as ThreadContextElement<Any?>
    }
    state
}

@Suppress("UNCHECKED_CAST")
fun CoroutineContext.updateThreadContext(oldState: Any?): Any? = when (val state = oldState ?: fold(0, countAll)!!) {
    0 -> NO_THREAD_ELEMENTS
    is Int -> fold(ThreadState(this, state), updateState)
    else -> (state as ThreadContextElement<Any?>).updateThreadContext(this)
}

@Suppress("UNCHECKED_CAST")
fun CoroutineContext.restoreThreadContext(oldState: Any?) {
    if (oldState === NO_THREAD_ELEMENTS) return
    if (oldState is ThreadState) {
        // Walks backwards so that the element applied last is restored first.
        for (i in oldState.elements.indices.reversed())
            oldState.elements[i]!!.restoreThreadContext(this, oldState.values[i])
    } else {
        // In the single-element case, oldState is that element's saved value, and the element is
        // found again by folding the context.
        val element = fold(null, findThreadElement) as ThreadContextElement<Any?>
        element.restoreThreadContext(this, oldState)
    }
}
