/*
 * Adds one public StickerView field to the base editor fragment; nothing here creates it.
 */
package overlay;

import com.valvivia.dev.editor.editimage.view.StickerView;

import editor.BaseEditFragment;

/** Editor overlay panel; SharedCallback clears its overlay layer when the result becomes the main image. */
public class OverlayFragment extends BaseEditFragment {
    public StickerView overlayView;
}
