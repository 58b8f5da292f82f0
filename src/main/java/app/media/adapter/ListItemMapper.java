/*
 * Kotlin one-argument predicate that returns, as a boxed Boolean, whether a MediaItem is an ad
 * row; INSTANCE is a shared, stateless copy.
 */
package app.media.adapter;

import model.MediaItem;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

public final class ListItemMapper
extends Lambda
implements Function1 {
    public static final ListItemMapper INSTANCE = new ListItemMapper();

    public ListItemMapper() {
        super(1);
    }

    @Override
    public Object invoke(Object object) {
        MediaItem mediaItem = (MediaItem)object;
        return mediaItem.isAdItem();
    }
}
