package app.transition;

import a0.e_2;
import a0.i_2;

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
	public boolean transition(Drawable current, Transition.TransitionContext adapter) {
		// The context must be an e_2 whose a field is an ImageView; otherwise these casts throw.
		i_2 target = (e_2) adapter;
		Drawable previous = ((ImageView) target.a)
				.getDrawable();
		// With no previous image, the fade starts from transparent, so TransitionDrawable always
		// gets two layers.
		if (previous == null) {
			previous = new ColorDrawable(Color.TRANSPARENT);
		}
		TransitionDrawable td = new TransitionDrawable(new Drawable[] { previous, current });
		td.setCrossFadeEnabled(crossFadeEnabled);
		td.startTransition(durationMillis);
		((ImageView) target.a).setImageDrawable(td);
		// True reports that this transition has already set the image.
		return true;
	}
}
