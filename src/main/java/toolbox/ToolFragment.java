package toolbox;

import editor.BaseEditFragment;

/** Editor tool panel whose result SharedCallback makes the main image. */
public class ToolFragment extends BaseEditFragment {
}
