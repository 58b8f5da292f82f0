/*
 * Adds one public preview bitmap to the base editor fragment.
 */
package imageedit;

import android.graphics.Bitmap;

import editor.BaseEditFragment;

/** Editor panel whose preview result SharedCallback shows in the main image. */
public class PreviewFragment extends BaseEditFragment {
    public Bitmap previewBitmap;
}
