package app.media.adapter;

import model.MediaItem;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

public final class ListItemSelector
extends Lambda
implements Function1 {
    public static final ListItemSelector INSTANCE = new ListItemSelector();

    public ListItemSelector() {
        super(1);
    }

    /**
     * Returns true for ad rows, so the filter at the insertAds call site drops exactly those.
     */
    @Override
    public Object invoke(Object object) {
        MediaItem mediaItem = (MediaItem)object;
        return mediaItem.isAdItem();
    }
}
