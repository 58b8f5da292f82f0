/*
 * Builds object pools that create a new instance from a Factory whenever the backing pool is
 * empty. createPool wraps a synchronized pool of the given capacity in a FactoryPool whose
 * resetter does nothing. acquire clears and release sets the released flag in a Poolable's state,
 * so each object records whether it is out of the pool. release resets the object before handing
 * it back to the backing pool.
 */
package pool;

import android.util.Log;

import androidx.annotation.NonNull;
import androidx.core.util.Pools;

public final class PoolFactory {
    public static final Resetter<Object> noOpResetter = new Resetter<Object>() {
        @Override
        public void reset(@NonNull Object object) {
            // Do nothing.
        }
    };

    @SuppressWarnings("unchecked")
    @NonNull public static <T extends Poolable> Pools.Pool<T> createPool(int size, @NonNull Factory<T> factory) {
        // size is the most idle instances kept; a release beyond that returns false and the object
        // is not kept. A size of 0 or less throws IllegalArgumentException.
        Pools.Pool<T> pool = new Pools.SynchronizedPool<T>(size);
        // The double cast lets the single untyped no-op resetter serve every T.
        return new FactoryPool<T>(pool, factory, (Resetter<T>) (Resetter<?>) PoolFactory.noOpResetter);
    }

    public static final class FactoryPool<T> implements Pools.Pool<T> {
        public final Factory<T> factory;
        public final Pools.Pool<T> pool;
        public final Resetter<T> resetter;

        public FactoryPool(@NonNull Pools.Pool<T> pool, @NonNull Factory<T> factory, @NonNull Resetter<T> resetter) {
            this.pool = pool;
            this.factory = factory;
            this.resetter = resetter;
        }

        @Override
        public T acquire() {
            T result = pool.acquire();
            if (result == null) {
                result = factory.create();
                if (Log.isLoggable("FactoryPools", Log.VERBOSE)) {
                    Log.v("FactoryPools", "Created new " + result.getClass());
                }
            }
            // Assumes every Poolable's state is a DefaultPoolState; any other type throws
            // ClassCastException here and in release.
            if (result instanceof Poolable) {
                ((PoolState.DefaultPoolState) ((Poolable) result).getPoolState()).released = false;
            }
            return result;
        }

        @Override
        public boolean release(@NonNull T instance) {
            if (instance instanceof Poolable) {
                ((PoolState.DefaultPoolState) ((Poolable) instance).getPoolState()).released = true;
            }
            resetter.reset(instance);
            return pool.release(instance);
        }
    }

    public interface Resetter<T> {
        void reset(@NonNull T object);
    }

    public interface Factory<T> {
        T create();
    }
    public interface Poolable {
        @NonNull PoolState getPoolState();
    }
}
