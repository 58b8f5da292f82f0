package styleable;

import com.valvivia.dev.screen.recorder.R;

/** DefaultCloseView's attributes: 0 active colour, 1 normal colour, 2 shape, 3 inset. */
public final class CloseViewStyleable {
    public static final int[] ATTRS = R.styleable.DefaultCloseView;

    private CloseViewStyleable() {
    }
}
