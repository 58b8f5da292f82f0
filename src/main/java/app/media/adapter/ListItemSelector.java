package app.media.adapter;

import model.MediaItem;
import n8.l_2;
import app.util.j_2;

public final class ListItemSelector
extends j_2
implements l_2 {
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
