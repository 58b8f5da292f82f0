/*
 * Glide transition that fades from whatever the target ImageView currently shows to the newly
 * loaded drawable over durationMillis. Returning true tells Glide the transition has already set
 * the image itself.
 */
package app.transition;

import com.bumptech.glide.request.target.ImageViewTarget;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.TransitionDrawable;
import android.widget.ImageView;

public class CrossFadeTransition implements Transition<Drawable> {
	public final int durationMillis;
	public final boolean crossFadeEnabled;

	public CrossFadeTransition(int durationMillis, boolean crossFadeEnabled) {
		this.durationMillis = durationMillis;
		this.crossFadeEnabled = crossFadeEnabled;
	}

	@Override
	public boolean transition(Drawable current, ViewAdapter adapter) {
		// The context must be an ImageViewTarget; otherwise this cast throws.
		ImageViewTarget<?> target = (ImageViewTarget<?>) adapter;
		Drawable previous = ((ImageView) target.getView())
				.getDrawable();
		if (previous == null) {
			// When there is no earlier image, a transparent first layer is used so the new
			// drawable still fades in from empty.
			previous = new ColorDrawable(Color.TRANSPARENT);
		}
		TransitionDrawable td = new TransitionDrawable(new Drawable[] { previous, current });
		// With crossfade off, the first layer stays fully drawn beneath the second layer while the
		// second fades in.
		td.setCrossFadeEnabled(crossFadeEnabled);
		td.startTransition(durationMillis);
		((ImageView) target.getView()).setImageDrawable(td);
		return true;
	}
}
