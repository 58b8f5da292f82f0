/*
 * One click handler for both buttons, its mode fixed by which constructor built it: (activity,
 * uri, type) shares and (type, activity, filePath) edits. Each mode leaves the other mode's field
 * null. type only chooses image or video handling in either mode.
 */
package listener;

import android.net.Uri;
import android.view.View;

import com.valvivia.dev.editor.editimage.EditImageActivity;
import com.valvivia.dev.screen.ui.ResultShowActivity;
import com.valvivia.dev.screen.ui.feature.trimmer.VideoEditActivity;

import java.io.File;

import app.media.MediaFileHelper;
import pool.AppUtils;

/**
 * The result screen's share and edit buttons. Share offers the uri to other apps as an image or a
 * video; edit opens the matching editor on the file and closes the result screen.
 */
public final class ResultActionClickListener implements View.OnClickListener {
    /**
     * Compared with equals against the given type; any other value, null included, gets the video
     * path.
     */
    private static final String TYPE_IMG = "extra_key_image";

    private final boolean share;
    private final ResultShowActivity activity;
    private final Uri uri;
    private final String type;
    private final String filePath;

    public ResultActionClickListener(ResultShowActivity activity, Uri uri, String type) {
        this.share = true;
        this.activity = activity;
        this.uri = uri;
        this.type = type;
        this.filePath = null;
    }

    public ResultActionClickListener(String type, ResultShowActivity activity, String filePath) {
        this.share = false;
        this.activity = activity;
        this.uri = null;
        this.type = type;
        this.filePath = filePath;
    }

    @Override
    public void onClick(View view) {
        boolean isImage = TYPE_IMG.equals(type);
        if (share) {
            AppUtils.shareFile(activity, uri, isImage ? "image/*" : "video/*");
            // Returning before finish leaves the result screen open after sharing.
            return;
        }
        if (isImage) {
            // The path becomes a file Uri for the image editor, which also gets the image folder
            // name, while the video editor takes the raw path.
            EditImageActivity.start(activity, Uri.fromFile(new File(filePath)), MediaFileHelper.instance.getImageDirName());
        } else {
            VideoEditActivity.start(activity, filePath);
        }
        activity.finish();
    }
}
