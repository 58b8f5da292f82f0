package app.transition;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

import androidx.annotation.NonNull;

/**
 * Fixes R to Bitmap, so the Bitmap cast in the wrapped transition always holds.
 */
public class BitmapTranscoder extends DrawableTranscoderBase<Bitmap> {

        public BitmapTranscoder(@NonNull TransitionFactory<Drawable> transcoder) {
            super(transcoder);
    }

}
