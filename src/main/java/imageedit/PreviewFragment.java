package imageedit;

import android.graphics.Bitmap;

import editor.BaseEditFragment;

/** Editor panel whose preview result a_2 shows in the main image. */
public class PreviewFragment extends BaseEditFragment {
    public Bitmap previewBitmap;
}
