/*
 * Chooses each drawable's transition from where it came: memory-cache hits get NoTransition, every
 * other source gets the single CrossFadeTransition this factory keeps, built with
 * fadeDurationMillis and cross-fading off.
 */
package app.transition;

import android.graphics.drawable.Drawable;

import com.bumptech.glide.load.DataSource;

public class DrawableCrossFadeFactory implements TransitionFactory<Drawable> {
	public final int fadeDurationMillis;
	/**
	 * Null until the first load from outside the memory cache, then reused for every later one.
	 */
	public CrossFadeTransition cachedTransition;

	// crossFadeEnabled is not used; transitions are built with cross-fading disabled.
	public DrawableCrossFadeFactory(int fadeDurationMillis, boolean crossFadeEnabled) {
		this.fadeDurationMillis = fadeDurationMillis;
	}

	@SuppressWarnings("unchecked")
	@Override
	public Transition<Drawable> build(DataSource dataSource, boolean isFirstResource) {
		Transition<Drawable> result;
		// Images served from the memory cache appear at once, with no fade.
		if (dataSource == DataSource.MEMORY_CACHE) {
			result = (Transition<Drawable>) NoTransition.INSTANCE;
		} else {
			// One transition is built lazily and reused for every call, since it holds no per-call
			// state.
			if (cachedTransition == null) {
				cachedTransition = new CrossFadeTransition(fadeDurationMillis, false);
			}
			result = cachedTransition;
		}
		return result;
	}
}
