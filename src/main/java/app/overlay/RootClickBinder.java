package app.overlay;

import android.view.View;

import com.valvivia.dev.screen.recorder.R;

import floatinterfaces.ViewInitializer;
import stickers.ClickAction;

public final class RootClickBinder implements ViewInitializer {
    public final int mode;

    public RootClickBinder(int mode) {
        this.mode = mode;
    }

    /**
     * root_float must exist in the layout. The mode captured at construction is passed to the
     * click handler.
     */
    @Override
    public final void initView(View view) {
        int currentMode = mode;
        View root = view.findViewById(R.id.root_float);
        root.setOnClickListener(new ClickAction(root, currentMode));
    }
}
