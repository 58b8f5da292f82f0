package app.media.adapter;

import model.MediaItem;
import n8.l_2;
import app.util.j_2;

public final class ListItemMapper
extends j_2
implements l_2 {
    public static final ListItemMapper INSTANCE = new ListItemMapper();

    public ListItemMapper() {
        super(1);
    }

    /**
     * Returns whether the MediaItem is an ad row; any other argument type throws
     * ClassCastException.
     */
    @Override
    public Object invoke(Object object) {
        MediaItem mediaItem = (MediaItem)object;
        return mediaItem.isAdItem();
    }
}
