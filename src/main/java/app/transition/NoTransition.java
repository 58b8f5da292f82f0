/*
 * Transition and factory that never set the resource themselves. A single shared instance serves
 * every type parameter.
 */
package app.transition;

import com.bumptech.glide.load.DataSource;

/**
 * A transition that does nothing.
 */
public class NoTransition<R> implements Transition<R> {

	public static final NoTransition<?> INSTANCE = new NoTransition<>();

	public static class NoTransitionFactory<R> implements TransitionFactory<R> {
		@SuppressWarnings("unchecked")
		@Override
		public Transition<R> build(DataSource dataSource, boolean isFirstResource) {
			// The unchecked cast is harmless because the instance holds no state tied to its type.
			return (Transition<R>) NoTransition.INSTANCE;
		}
	}

	public static final TransitionFactory<?> FACTORY = new NoTransitionFactory<>();

	@Override
	public boolean transition(R current, ViewAdapter adapter) {
		// We never do anything.
		return false;
	}
}
