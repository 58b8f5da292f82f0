/*
 * Editing panel for freehand painting on the activity's shared paint view. It keeps the brush
 * color, size and opacity and the eraser size as fields, which the two config sheets write into
 * before calling applyBrushSettings or setting the eraser width. onActivityCreated looks up its
 * buttons in rootView, so it depends on onCreateView having run first. It wires the buttons,
 * creates both sheets and gives the paint view red, 30-wide, fully opaque strokes. Clicks switch
 * between brush and eraser, open the sheet for the current mode, or return to the main panel.
 */
package editor.paint;

import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.blankj.utilcode.util.SPUtils;
import com.google.android.material.bottomsheet.BottomSheetDialogFragment;
import com.valvivia.dev.editor.editimage.EditImageActivity;
import com.valvivia.dev.editor.editimage.view.PaintView;
import com.valvivia.dev.screen.recorder.R;

import editor.BaseEditFragment;

public class PaintEditFragment extends BaseEditFragment implements View.OnClickListener, BrushConfigFragment.BrushListener, EraserConfigFragment.EraserListener {

    public View rootView;
    public PaintView paintView;
    public LinearLayout eraserButton, brushButton;
    public View backButton;
    /**
     * Changed in toggleEraser, which also updates the paint view and the icons.
     */
    public boolean eraserMode;
    public float brushSize;
    public float eraserSize;
    public float brushOpacity; // 0 to 255
    public int brushColor;
    public BrushConfigFragment brushFragment;
    public EraserConfigFragment eraserFragment;
    /**
     * Cleared on pause and disposed on destroy.
     */
    @NonNull
    public io.reactivex.disposables.CompositeDisposable disposables;
    public PaintEditFragment() {
        eraserMode = false;
        brushSize = 30.0F;
        eraserSize = 30.0F;
        brushOpacity = 255.0F;
        brushColor = Color.RED;
        disposables = new io.reactivex.disposables.CompositeDisposable();
    }

    public void resetToMain() {
        // Forgets the saved color, so the next brush sheet preview falls back to red.
        SPUtils.getInstance().remove("last_select_color");
        editActivity.currentMode = EditImageActivity.MODE_NONE;
        editActivity.viewPager.setCurrentItem(0);
        editActivity.mainPanel.setVisibility(View.VISIBLE);
        // Returns the flipper to its previous child, then clears and hides the paint view.
        editActivity.viewFlipper.showPrevious();
        paintView.reset();
        paintView.setVisibility(View.GONE);
    }

    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        paintView = requireEditActivity().findViewById(R.id.custom_paint_view);
        backButton = rootView.findViewById(R.id.back_to_main);
        eraserButton = rootView.findViewById(R.id.eraser_btn);
        brushButton = rootView.findViewById(R.id.brush_btn);
        rootView.findViewById(R.id.settings).setOnClickListener(this);
        brushFragment = new BrushConfigFragment();
        brushFragment.listener = this;
        eraserFragment = new EraserConfigFragment();
        eraserFragment.listener = this;
        backButton.setOnClickListener(this);
        brushButton.setOnClickListener(this);
        eraserButton.setOnClickListener(this);
        // These defaults match the constructor's field values, so the view and the fields agree
        // before any sheet is used.
        paintView.setWidth(30.0F);
        paintView.setColor(Color.RED);
        paintView.setStrokeAlpha(255.0F);
        paintView.setEraserStrokeWidth(30.0F);
    }

    public void onClick(View view) {
        if (view == backButton) {
            resetToMain();
            return;
        }
        // Tapping the button of the mode already active does nothing; tapping the other one
        // toggles.
        if (view == eraserButton && eraserMode) {
            return;
        }
        if (view == brushButton && !eraserMode) {
            return;
        }
        if (view == eraserButton || view == brushButton) {
            toggleEraser();
            return;
        }
        if (view.getId() == R.id.settings) {
            BottomSheetDialogFragment fragment = eraserMode ? eraserFragment : brushFragment;
            String tag = fragment.getTag();
            // A sheet that is already showing is not shown a second time.
            if (fragment.isAdded()) {
                return;
            }
            fragment.show(requireFragmentManager(), tag);
            // After the sheet is shown, the current settings for the active mode are pushed to the
            // paint view again.
            if (eraserMode) {
                paintView.setEraserStrokeWidth(eraserSize);
            } else {
                applyBrushSettings();
            }
        }
    }

    public final void toggleEraser() {
        // Flips the mode and swaps the icons, so while erasing the eraser icon shows enabled and
        // the brush icon turns grey.
        eraserMode = !eraserMode;
        paintView.setEraser(eraserMode);
        ((ImageView) eraserButton.findViewById(R.id.eraser_icon)).setImageResource(eraserMode ? R.drawable.ic_eraser_enabled : R.drawable.ic_eraser_disabled);
        ((ImageView) brushButton.findViewById(R.id.brush_icon)).setImageResource(eraserMode ? R.drawable.ic_brush_grey_24dp : R.drawable.ic_brush_white_24dp);
    }

    public final void applyBrushSettings() {
        paintView.setColor(brushColor);
        paintView.setWidth(brushSize);
        paintView.setStrokeAlpha(brushOpacity);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated with no parent, so layout params from a container are not applied.
        rootView = inflater.inflate(R.layout.fragment_edit_paint, null);
        return rootView;
    }

    public void onDestroy() {
        disposables.dispose();
        super.onDestroy();
    }

    public void onPause() {
        disposables.clear();
        super.onPause();
    }
}
