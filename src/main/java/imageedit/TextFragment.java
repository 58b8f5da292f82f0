package imageedit;

import android.widget.EditText;

import editor.BaseEditFragment;

/** Editor text panel; a_2 sets the picked colour on its input. */
public class TextFragment extends BaseEditFragment {
    public int textColor;
    public EditText textInput;
}
