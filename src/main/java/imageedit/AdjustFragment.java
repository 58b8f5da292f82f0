/*
 * Adds two public bitmaps, a current one and a result, to the base editor fragment.
 */
package imageedit;

import android.graphics.Bitmap;

import editor.BaseEditFragment;

/** Editor panel whose adjusted result SharedCallback shows in the main image. */
public class AdjustFragment extends BaseEditFragment {
    public Bitmap currentBitmap;
    public Bitmap resultBitmap;
}
