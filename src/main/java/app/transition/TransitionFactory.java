/*
 * Factory type narrowed so that build returns the local Transition type instead of Glide's.
 */
package app.transition;

import com.bumptech.glide.load.DataSource;

public interface TransitionFactory<R> extends com.bumptech.glide.request.transition.TransitionFactory<R> {
	Transition<R> build(DataSource dataSource, boolean isFirstResource);
}
