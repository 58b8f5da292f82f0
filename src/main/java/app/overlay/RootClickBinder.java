package app.overlay;

import android.view.View;

import com.valvivia.dev.screen.recorder.R;

import floatinterfaces.ViewInitializer;
import stickers.ClickAction;

public final class RootClickBinder implements ViewInitializer {
    public final int yOffset;

    public RootClickBinder(int yOffset) {
        this.yOffset = yOffset;
    }

    /**
     * root_float must exist in the layout. The yOffset captured at construction is passed to the
     * click handler.
     */
    @Override
    public final void initView(View view) {
        View root = view.findViewById(R.id.root_float);
        root.setOnClickListener(new ClickAction(root, yOffset));
    }
}
