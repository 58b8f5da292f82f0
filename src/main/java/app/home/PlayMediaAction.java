/*
 * A one-argument function object that opens the simple player for a media item, using the context
 * of the view it was created with. A null item does nothing, and Unit is returned either way.
 */
package app.home;

import android.content.Context;
import android.net.Uri;
import android.view.View;

import com.luck.picture.lib.entity.LocalMedia;
import com.valvivia.dev.screen.ui.feature.preview.SimplePlayer;

import kotlin.jvm.internal.Intrinsics;

public final class PlayMediaAction extends kotlin.jvm.internal.Lambda implements kotlin.jvm.functions.Function1 {
    public final View view;

    public PlayMediaAction(final View view) {
        // super(1) records that the function takes one argument.
        super(1);
        this.view = view;
    }

    @Override
    public Object invoke(final Object o) {
        final LocalMedia localMedia = (LocalMedia) o;
        if (localMedia != null) {
            final Context context = this.view.getContext();
            Intrinsics.checkNotNullExpressionValue(context, "it.context");
            // The player gets the item's path parsed as a Uri plus its real path and file name. A
            // null real path or name becomes an empty string, so the player never receives null
            // for them.
            final Uri uri = Uri.parse(localMedia.getPath());
            Intrinsics.checkNotNullExpressionValue(uri, "parse(localMedia.path)");
            final String realPath = localMedia.getRealPath();
            String path;
            if (realPath == null) {
                path = "";
            } else {
                path = realPath;
            }
            final String fileName = localMedia.getFileName();
            String name;
            if (fileName == null) {
                name = "";
            } else {
                name = fileName;
            }
            SimplePlayer.start(context, uri, path, name);
        }
        return kotlin.Unit.INSTANCE;
    }
}
