/*
 * released is volatile, so a write on one thread is seen by the next read on any other.
 */
package pool;

/**
 * The state a pooled object carries: whether it is back in its pool.
 */
public abstract class PoolState {

    public static final class DefaultPoolState extends PoolState {
        public volatile boolean released;
    }
}
