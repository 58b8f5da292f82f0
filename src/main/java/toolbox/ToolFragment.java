package toolbox;

import editor.BaseEditFragment;

/** Editor tool panel whose result a_2 makes the main image. */
public class ToolFragment extends BaseEditFragment {
}
