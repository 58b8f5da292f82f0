/*
 * Builds a channel-backed flow: it picks a channel implementation from the configured capacity and
 * overflow policy, starts a producer coroutine that runs the config's collection into that
 * channel, then forwards what it receives to the collector. The producer is started before emitAll
 * begins consuming. The suppression lets the file use library-internal channel classes.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package app.flow

import kotlinx.coroutines.channels.AbstractChannel
import kotlinx.coroutines.channels.ArrayChannel
import kotlinx.coroutines.channels.BufferOverflow
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.channels.ConflatedChannel
import kotlinx.coroutines.channels.LinkedListChannel
import kotlinx.coroutines.channels.RendezvousChannel
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.newCoroutineContext
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.emitAll

// Creates a channel for the configured capacity and overflow policy, runs the producer into it
// and emits every received element to the collector.
suspend fun <T> CoroutineScope.ChannelFlowBuilder(collector: FlowCollector<T>, channelConfig: ChannelConfig<T>) {
    val context = channelConfig.context
    // OPTIONAL_CHANNEL is folded into BUFFERED, so both get the default-sized buffer below.
    val capacity = channelConfig.capacity.let { if (it == Channel.OPTIONAL_CHANNEL) Channel.BUFFERED else it }
    val onBufferOverflow = channelConfig.onBufferOverflow

    val channel: AbstractChannel<T> =
        when (capacity) {
            Channel.CONFLATED -> {
                // Any overflow policy other than SUSPEND fails here with IllegalArgumentException.
                require(onBufferOverflow == BufferOverflow.SUSPEND) { "CONFLATED capacity cannot be used with non-default onBufferOverflow" }
                ConflatedChannel(null)
            }
            Channel.RENDEZVOUS -> {
                if (onBufferOverflow == BufferOverflow.SUSPEND) {
                    RendezvousChannel(null)
                } else {
                    // With a DROP_* policy, a one-slot array channel is used, because a rendezvous
                    // channel has no slot to drop from.
                    ArrayChannel(1, onBufferOverflow, null)
                }
            }
            Channel.UNLIMITED -> {
                LinkedListChannel(null)
            }
            Channel.BUFFERED -> {
                // For example, BUFFERED with SUSPEND gets the library default capacity, while
                // BUFFERED with DROP_LATEST gets a single slot.
                val bufferSize = if (onBufferOverflow == BufferOverflow.SUSPEND) Channel.Factory.CHANNEL_DEFAULT_CAPACITY else 1
                ArrayChannel(bufferSize, onBufferOverflow, null)
            }
            1 -> {
                // One slot that drops the oldest element keeps only the newest, so a conflated
                // channel is used.
                if (onBufferOverflow == BufferOverflow.DROP_OLDEST) ConflatedChannel(null) else ArrayChannel(
                    capacity,
                    onBufferOverflow,
                    null
                )
            }
            else -> {
                ArrayChannel(capacity, onBufferOverflow, null)
            }
        }

    val newContext = newCoroutineContext(context)
    val coroutine = ProducerCoroutine(newContext, channel)
    // ATOMIC start means the producer cannot be cancelled before it starts running.
    coroutine.start(CoroutineStart.ATOMIC, coroutine, CollectLambda(channelConfig))
    // Suspends until the producer's channel is closed and drained.
    collector.emitAll(coroutine)
}
