package app.flow

import kotlinx.coroutines.channels.ProducerScope

// Producer block: collects the upstream into the given producer scope.
fun <T> CollectLambda(channelConfig: ChannelConfig<T>): suspend ProducerScope<T>.() -> Unit = {
    channelConfig.collectTo(this)
}
