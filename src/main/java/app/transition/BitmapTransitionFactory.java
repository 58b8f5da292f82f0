/*
 * Binds the generic wrapper to Bitmap results; the constructor only passes the drawable transition
 * factory, such as a DrawableCrossFadeFactory, to the base class.
 */
package app.transition;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

import androidx.annotation.NonNull;

/**
 * Fixes R to Bitmap, so the Bitmap cast in the wrapped transition always holds.
 */
public class BitmapTransitionFactory extends BitmapContainerTransitionFactory<Bitmap> {

        public BitmapTransitionFactory(@NonNull TransitionFactory<Drawable> drawableFactory) {
            super(drawableFactory);
    }

}
