// Stand-in for CameraX's Futures (androidx.camera is not served): propagateTransform() hands a future's outcome, mapped
// through a function, to a completer.
package androidx.camera.core.impl.utils.futures;

import androidx.arch.core.util.Function;
import androidx.concurrent.futures.CallbackToFutureAdapter;

import com.google.common.util.concurrent.ListenableFuture;

import java.util.concurrent.ExecutionException;
import java.util.concurrent.Executor;

public final class Futures {
    public static final Function<Object, Object> IDENTITY_FUNCTION = input -> input;

    private Futures() {
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    public static void propagateTransform(boolean propagateCancellation, ListenableFuture input, Function function,
                         CallbackToFutureAdapter.Completer completer, Executor executor) {
        input.addListener(() -> {
            try {
                completer.set(function.apply(input.get()));
            } catch (ExecutionException e) {
                completer.setException(e.getCause());
            } catch (Throwable e) {
                if (input.isCancelled()) {
                    completer.setCancelled();
                } else {
                    completer.setException(e);
                }
            }
        }, executor);
        if (propagateCancellation) {
            completer.addCancellationListener(() -> input.cancel(true), Runnable::run);
        }
    }
}
