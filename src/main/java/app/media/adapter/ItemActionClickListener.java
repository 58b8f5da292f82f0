package app.media.adapter;

import android.content.Context;
import android.view.View;

import com.valvivia.dev.screen.ui.feature.trimmer.VideoEditActivity;

import java.io.File;

import model.VideoItem;

import pool.AppUtils;

/**
 * Handles a video row's share and edit buttons; type picks the action.
 */
public final class ItemActionClickListener
implements View.OnClickListener {
    public final int type;
    public final View view;
    public final VideoItem item;

   
    public ItemActionClickListener(View view, VideoItem videoItem, int n) {
        this.type = n;
        this.view = view;
        this.item = videoItem;
    }

    @Override
    public final void onClick(View view2) {
        // 0 shares the video; any other value opens the editor.
        switch (this.type) {
            case 0: {
                View view3 = this.view;
                VideoItem videoItem = this.item;
                AppUtils.shareFile(view3.getContext(), videoItem.uri, "video/*");
                break;
            }
            default: {
                View view4 = this.view;
                VideoItem videoItem = this.item;
                Context context = view4.getContext();
                File file = videoItem.file;
                // A missing file or path starts the editor with an empty string rather than null.
                String string = "";
                if (file != null) {
                    String string2 = file.getAbsolutePath();
                    if (string2 != null) {
                        string = string2;
                    }
                }
                VideoEditActivity.start(context, string);
                break;
            }
        }
    }
}
