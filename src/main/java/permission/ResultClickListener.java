/*
 * Click handler on ResultShowActivity that opens the saved media and then finishes the activity.
 * The type string picks the route: the image marker opens PreviewImageActivity with the uri, path
 * and image directory name, and any other value opens SimplePlayer with the file's name as its
 * title.
 */
package permission;

import android.net.Uri;
import android.view.View;

import app.media.MediaFileHelper;
import kotlin.jvm.internal.Ref;
import com.valvivia.dev.editor.editimage.PreviewImageActivity;
import com.valvivia.dev.screen.ui.ResultShowActivity;
import com.valvivia.dev.screen.ui.feature.preview.SimplePlayer;

import java.io.File;
import java.util.Objects;

public final class ResultClickListener implements View.OnClickListener {
    public final ResultShowActivity activity;
    /**
     * This is a shared Ref that is read at click time, so the File used is whatever was stored in
     * it when the click happens.
     */
    public final Ref.ObjectRef<File> fileHolder;
    public final String fileAbsolutePath;
    public final String type;
    public final Uri uri;

    public ResultClickListener(String type, ResultShowActivity resultShowActivity, Uri uri, String fileAbsolutePath, Ref.ObjectRef<File> fileHolder) {
        this.type = type;
        this.activity = resultShowActivity;
        this.uri = uri;
        this.fileAbsolutePath = fileAbsolutePath;
        this.fileHolder = fileHolder;
    }

    @Override
    public final void onClick(View view) {
        boolean isImage = Objects.equals(type, "extra_key_image");
        if (isImage) {
            PreviewImageActivity.start(activity, uri, fileAbsolutePath, MediaFileHelper.instance.getImageDirName());
        } else {
            // fileHolder.element must hold a File here; its name becomes the player title.
            String name = fileHolder.element.getName();
            SimplePlayer.start(activity, uri, fileAbsolutePath, name == null ? "" : name);
        }
        // Runs after either start call, so the result screen closes in both cases.
        activity.finish();
    }
}
