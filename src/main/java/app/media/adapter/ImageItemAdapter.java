/*
 * Binds image rows of the media list. Ordinary rows load the item's uri into a center-cropped
 * cover with Glide and show the selection checkbox only in edit mode. Ad rows are handed to the
 * base adapter's convertAd. createItem gives the ad-placement code an empty ImageItem to carry an
 * ad, and getAdSpacing sets how many images separate those ad rows.
 */
package app.media.adapter;

import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.valvivia.dev.screen.recorder.R;

import java.util.List;

import model.ImageItem;
import model.MediaItem;

import org.jetbrains.annotations.NotNull;

public final class ImageItemAdapter
extends BaseMediaItemAdapter<ImageItem> {

    public ImageItemAdapter(@NotNull List<ImageItem> list) {
        super(R.layout.image_item_layout, list);
    }

    /**
     * Ad spacing: one ad row per 6 images.
     */
    @Override
    public int getAdSpacing() {
        return 6;
    }

    @Override
    public void convert(@NotNull BaseViewHolder baseViewHolder, @NotNull ImageItem imageItem) {
        int viewType = baseViewHolder.getItemViewType();
        if (viewType == TYPE_ITEM) {
            ImageView imageView = (ImageView)baseViewHolder.getView(R.id.iv_cover);
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            Glide.with(this.getContext()).load(imageItem.uri).into(imageView);
            CheckBox checkBox = (CheckBox)baseViewHolder.getView(R.id.iv_checkbox);
            // The checked state is set from imageItem.selected on every bind in edit mode, so a
            // recycled holder cannot show the previous row's selection.
            if (this.isEditMode()) {
                checkBox.setVisibility(View.VISIBLE);
                checkBox.setChecked(imageItem.selected);
            } else {
                checkBox.setVisibility(View.GONE);
            }
        } else if (viewType == TYPE_AD) {
            this.convertAd(baseViewHolder, imageItem);
        }
    }

    @Override
    public MediaItem createItem() {
        return new ImageItem();
    }
}
