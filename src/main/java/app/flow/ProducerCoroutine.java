/*
 * Closes the producer's channel when the coroutine ends. Normal completion closes it with no
 * cause, so receivers take the elements that remain and then see the end.
 */
package app.flow;

import kotlin.Unit;
import kotlin.coroutines.CoroutineContext;
import kotlinx.coroutines.CoroutineExceptionHandlerKt;
import kotlinx.coroutines.channels.Channel;
import kotlinx.coroutines.channels.ChannelCoroutine;
import kotlinx.coroutines.channels.ProducerScope;

/**
 * The coroutine that runs a producer block over the given channel: the channel is closed when the
 * block ends, with the failure as cause when it fails.
 */
public final class ProducerCoroutine<E> extends ChannelCoroutine<E> implements ProducerScope<E> {

    public ProducerCoroutine(CoroutineContext parentContext, Channel<E> channel) {
        super(parentContext, channel, true, true);
    }

    @Override
    protected void onCompleted(Unit value) {
        get_channel().close(null);
    }

    @Override
    protected void onCancelled(Throwable cause, boolean handled) {
        // close returns false when the channel was already closed. Only then, and only if no
        // parent handled the failure, is it passed to the context's exception handler.
        boolean processed = get_channel().close(cause);
        if (!processed && !handled) {
            CoroutineExceptionHandlerKt.handleCoroutineException(getContext(), cause);
        }
    }
}
