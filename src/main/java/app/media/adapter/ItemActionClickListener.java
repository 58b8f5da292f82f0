package app.media.adapter;

import android.content.Context;
import android.view.View;

import com.valvivia.dev.screen.ui.feature.trimmer.VideoEditActivity;

import java.io.File;

import model.VideoItem;

import pool.AppUtils;

public final class ItemActionClickListener
implements View.OnClickListener {
    public final int type;
    public final View view;
    public final VideoItem item;

   
    public ItemActionClickListener(View view, VideoItem videoItem, int type) {
        this.type = type;
        this.view = view;
        this.item = videoItem;
    }

    @Override
    public final void onClick(View clicked) {
        // The clicked view passed in is ignored; the context comes from the view given at
        // construction.
        switch (this.type) {
            case 0: {
                VideoItem videoItem = this.item;
                AppUtils.shareFile(view.getContext(), videoItem.uri, "video/*");
                break;
            }
            default: {
                VideoItem videoItem = this.item;
                Context context = view.getContext();
                File file = videoItem.file;
                // A null file or path falls back to an empty string, so VideoEditActivity.start is
                // reached even when the item has no file.
                String path = "";
                if (file != null) {
                    String absolutePath = file.getAbsolutePath();
                    if (absolutePath != null) {
                        path = absolutePath;
                    }
                }
                VideoEditActivity.start(context, path);
                break;
            }
        }
    }
}
