/*
 * Bottom sheet for brush settings, with an opacity slider, a size slider, a preview and a
 * horizontal color list. Slider changes go straight into the listener, which is cast to
 * PaintEditFragment, updating its fields and paint view; the preview then mirrors them. The
 * preview's starting color comes from the saved "last_select_color" preference, and slider changes
 * are ignored while the listener is null.
 */
package editor.paint;

import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.SeekBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.camera.core.impl.SharedListener;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.SPUtils;
import com.google.android.material.bottomsheet.BottomSheetDialogFragment;
import com.valvivia.dev.editor.editimage.view.PreviewBrushView;
import com.valvivia.dev.screen.recorder.R;

import stickers.ColorAdapter;

public class BrushConfigFragment extends BottomSheetDialogFragment implements SeekBar.OnSeekBarChangeListener {
    /**
     * Set by the owner; onProgressChanged casts it to PaintEditFragment, so any other
     * BrushListener would throw ClassCastException.
     */
    public BrushListener listener;
    /**
     * Assigned in onViewCreated; slider callbacks use it and so assume the view has been created.
     */
    public PreviewBrushView previewView;

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        int id = seekBar.getId();
        if (id == R.id.sbOpacity) {
            if (listener != null) {
                PaintEditFragment paintFragment = (PaintEditFragment) this.listener;
                // Progress is read as a percentage and scaled to an alpha in 0 to 255: progress 50
                // gives 127.5, and 100 gives 255.
                paintFragment.brushOpacity = progress / 100.0F * 255.0F;
                paintFragment.applyBrushSettings();
                previewView.setStrokeAlpha(paintFragment.brushOpacity);
            }
        } else if (id == R.id.sbSize) {
            if (listener != null) {
                PaintEditFragment paintFragment = (PaintEditFragment) this.listener;
                float size = progress;
                // The size slider serves both modes: it changes whichever size is active, and the
                // preview width follows either way.
                if (paintFragment.eraserMode) {
                    paintFragment.eraserSize = size;
                    paintFragment.paintView.setEraserStrokeWidth(paintFragment.eraserSize);
                } else {
                    paintFragment.brushSize = size;
                    paintFragment.applyBrushSettings();
                }
                previewView.setWidth(size);
            }
        }
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {

    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {

    }

    public interface BrushListener  {
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_brush_config, container, false);
        return rootView;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        RecyclerView rvColors =  view.findViewById(R.id.rvColors);
        SeekBar sbOpacity = view.findViewById(R.id.sbOpacity);
        SeekBar sbBrushSize = view.findViewById(R.id.sbSize);
        previewView =  view.findViewById(R.id.mPreviewView);
        // The preview starts with the last saved color, or red when none is stored.
        int color = SPUtils.getInstance().getInt("last_select_color", Color.RED);
        previewView.setColor(color);
        sbOpacity.setOnSeekBarChangeListener(this);
        sbBrushSize.setOnSeekBarChangeListener(this);
        rvColors.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false));
        rvColors.setHasFixedSize(true);
        ColorAdapter colorAdapter = new ColorAdapter(getActivity());
        // Color picks are routed through a listener built around this fragment.
        colorAdapter.listener = new SharedListener(this);
        rvColors.setAdapter(colorAdapter);
    }

}
