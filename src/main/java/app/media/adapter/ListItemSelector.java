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
     * Returns true for ad rows, so NativeAdListener drops exactly those before it places new ones.
     */
    @Override
    public Object invoke(Object object) {
        MediaItem mediaItem = (MediaItem)object;
        return mediaItem.isAdItem();
    }
}
