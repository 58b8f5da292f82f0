/*
 * Bottom sheet with a single size slider. Each change is written into the listener, which is cast
 * to PaintEditFragment. In eraser mode it sets eraserSize and pushes it to the paint view;
 * otherwise it sets brushSize and reapplies the brush settings. Unlike the brush sheet, it has no
 * preview.
 */
package editor.paint;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.SeekBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.android.material.bottomsheet.BottomSheetDialogFragment;
import com.valvivia.dev.screen.recorder.R;

public class EraserConfigFragment extends BottomSheetDialogFragment implements SeekBar.OnSeekBarChangeListener {
    public EraserListener listener;

    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        if (seekBar.getId() == R.id.sbSize) {
            // Changes are dropped until the owner assigns the listener, and any listener that is
            // not a PaintEditFragment would throw on the cast.
            if (listener != null) {
                PaintEditFragment paintFragment = (PaintEditFragment) this.listener;
                if (paintFragment.eraserMode) {
                    // Progress is used directly as a stroke width, so progress 40 gives a width of
                    // 40.
                    paintFragment.eraserSize = progress;
                    paintFragment.paintView.setEraserStrokeWidth(paintFragment.eraserSize);
                } else {
                    paintFragment.brushSize = progress;
                    paintFragment.applyBrushSettings();
                }
            }
        }
    }

    public void onStartTrackingTouch(SeekBar seekBar) {

    }

    public void onStopTrackingTouch(SeekBar seekBar) {

    }

    public interface EraserListener  {
    }

    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_eraser_config, container, false);
        return rootView;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        SeekBar sbSize = view.findViewById(R.id.sbSize);
        sbSize.setOnSeekBarChangeListener(this);
    }
}
