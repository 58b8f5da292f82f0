/*
 * Subclasses set the context, capacity and overflow policy at construction and implement
 * collectTo. collectTo suspends while it sends values into the ProducerScope it is given.
 */
package app.flow

import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.channels.BufferOverflow
import kotlinx.coroutines.channels.ProducerScope

/**
 * A flow that runs its upstream as a producer into a channel: the context it runs in, the buffer
 * capacity and overflow policy of the channel, and the block that sends into it.
 */
abstract class ChannelConfig<T>(
    @JvmField val context: CoroutineContext,
    @JvmField val capacity: Int,
    @JvmField val onBufferOverflow: BufferOverflow
) {
    abstract suspend fun collectTo(scope: ProducerScope<T>)
}
