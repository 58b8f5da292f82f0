package imageedit;

import editor.BaseEditFragment;

/** Editor panel whose result a_2 makes the main image. */
public class ApplyFragment extends BaseEditFragment {
}
