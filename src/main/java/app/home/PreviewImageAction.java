/*
 * A function object that opens the image preview screen for a media item, using the context of the
 * view captured at construction. A null item is ignored, and Unit is returned in every case.
 */
package app.home;

import android.content.Context;
import android.net.Uri;
import android.view.View;

import com.luck.picture.lib.entity.LocalMedia;
import com.valvivia.dev.editor.editimage.PreviewImageActivity;

import app.media.MediaFileHelper;
import kotlin.jvm.internal.Intrinsics;

public final class PreviewImageAction extends kotlin.jvm.internal.Lambda implements kotlin.jvm.functions.Function1 {
    public final View view;

    public PreviewImageAction(final View view) {
        super(1);
        this.view = view;
    }

    @Override
    public Object invoke(final Object o) {
        final LocalMedia localMedia = (LocalMedia) o;
        if (localMedia != null) {
            final Context context = this.view.getContext();
            Intrinsics.checkNotNullExpressionValue(context, "it.context");
            final Uri uri = Uri.parse(localMedia.getPath());
            Intrinsics.checkNotNullExpressionValue(uri, "parse(localMedia.path)");
            final String realPath = localMedia.getRealPath();
            String path;
            if (realPath == null) {
                path = "";
            } else {
                path = realPath;
            }
            // The preview receives the parsed path Uri, the real path (an empty string when
            // absent) and the image directory name from MediaFileHelper.
            PreviewImageActivity.start(context, uri, path, MediaFileHelper.getImageDirName());
        }
        return kotlin.Unit.INSTANCE;
    }
}
