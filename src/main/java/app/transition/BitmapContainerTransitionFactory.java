/*
 * Lets transitions written for Drawables run on Bitmap results: build asks drawableFactory for a
 * transition with the same data source and first-resource flag, and the inner wrapper turns each
 * bitmap into a BitmapDrawable before handing it, with the same view adapter, to that transition.
 * The wrapper is an inner class so it shares the factory's R.
 */
package app.transition;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

import androidx.annotation.NonNull;

import com.bumptech.glide.load.DataSource;

/**
 * Adapts a factory of Drawable transitions to resources of type R by wrapping each transition it
 * builds.
 */
public abstract class BitmapContainerTransitionFactory<R> implements TransitionFactory<R> {
	@NonNull
	public final TransitionFactory<Drawable> drawableFactory;

	public BitmapContainerTransitionFactory(@NonNull TransitionFactory<Drawable> drawableFactory) {
		this.drawableFactory = drawableFactory;
	}

	@Override
	public Transition<R> build(DataSource dataSource, boolean isFirstResource) {
		// A new wrapper is made on every call; whether the wrapped transition is new or reused is
		// up to drawableFactory.
		return new BitmapContainerTransition(
				drawableFactory.build(dataSource, isFirstResource));
	}

	/**
	 * Wraps the bitmap in a BitmapDrawable and hands it to the drawable transition.
	 */
	public final class BitmapContainerTransition implements Transition<R> {
		@NonNull
		public final Transition<Drawable> drawableTransition;

		public BitmapContainerTransition(@NonNull Transition<Drawable> drawableTransition) {
			this.drawableTransition = drawableTransition;
		}

		/**
		 * The drawable transition's result is returned unchanged.
		 */
		@Override
		public boolean transition(R current, ViewAdapter adapter) {
			// The adapter's view supplies the resources.
			Resources resources = adapter.getView().getResources();
			// current must be a Bitmap at runtime whatever R is. The BitmapDrawable takes its
			// density from the context's resources.
			return drawableTransition
					.transition(
							new BitmapDrawable(
									resources,
									(Bitmap) current),
							adapter);
		}
	}
}
