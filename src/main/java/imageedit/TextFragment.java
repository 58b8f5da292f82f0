/*
 * Adds a public colour value and text input to the base editor fragment.
 */
package imageedit;

import android.widget.EditText;

import editor.BaseEditFragment;

/** Editor text panel; SharedCallback sets the picked colour on its input. */
public class TextFragment extends BaseEditFragment {
    public int textColor;
    public EditText textInput;
}
