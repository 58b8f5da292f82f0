/*
 * Holds the DiffUtil item callback used to compare list items, with an optional executor per
 * instance and a shared static default executor.
 */
package list;

import androidx.recyclerview.widget.DiffUtil;

import java.util.concurrent.Executor;

import org.jetbrains.annotations.NotNull;

public final class DiffConfig<T> {
    public final DiffUtil.ItemCallback<T> callback;
    public Executor executor;
    public static Executor defaultExecutor;

    public static final Object lock = new Object();

    public DiffConfig(@NotNull DiffUtil.ItemCallback<T> callback) {
        this.callback = callback;
    }
}
