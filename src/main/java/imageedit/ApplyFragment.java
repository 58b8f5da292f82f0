package imageedit;

import editor.BaseEditFragment;

/** Editor panel whose result SharedCallback makes the main image. */
public class ApplyFragment extends BaseEditFragment {
}
