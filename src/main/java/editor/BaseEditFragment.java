/*
 * Base for the editor's tool panels. onAttach stores the host, cast to EditImageActivity, so
 * subclasses read its bitmaps and views through editActivity. The cast throws ClassCastException
 * under any other activity.
 */
package editor;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;

import com.valvivia.dev.editor.editimage.EditImageActivity;

/** A tool panel of the image editor, shown in EditImageActivity's bottom pager. */
public abstract class BaseEditFragment extends Fragment {
    public EditImageActivity editActivity;

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        // Set on attach, so it is ready before onCreateView runs.
        editActivity = (EditImageActivity) requireActivity();
    }

    public EditImageActivity requireEditActivity() {
        return (EditImageActivity) requireActivity();
    }

    /** Leaves the tool and shows the editor's main panel again. */
    public void backToMain() {
        editActivity.backToMain();
    }
}
