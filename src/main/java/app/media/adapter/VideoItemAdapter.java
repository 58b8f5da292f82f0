/*
 * Binds video rows. Ordinary rows show a Glide thumbnail, the formatted duration, name,
 * resolution, file size and date added, plus share and edit buttons. In edit mode those buttons
 * are hidden and the selection checkbox appears instead. Ad rows go to the base adapter's
 * convertAd, and createItem supplies empty VideoItem objects for the ad-placement code to fill.
 */
package app.media.adapter;

import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;

import app.media.FormatUtils;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.valvivia.dev.screen.recorder.R;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Map;

import model.MediaItem;
import model.VideoItem;

import org.jetbrains.annotations.NotNull;

public final class VideoItemAdapter
extends BaseMediaItemAdapter<VideoItem> {
    /**
     * SimpleDateFormat is not thread-safe, so each thread keeps its own map from pattern to
     * formatter; the only pattern stored here is yyyy-MM-dd HH:mm.
     */
    private static final ThreadLocal<Map<String, SimpleDateFormat>> DATE_FORMATS = ThreadLocal.withInitial(java.util.HashMap::new);

    public VideoItemAdapter(@NotNull List<VideoItem> list) {
        super(R.layout.video_item_layout, list);
    }

    @Override
    public void convert(@NotNull BaseViewHolder baseViewHolder, @NotNull VideoItem videoItem) {
        int viewType = baseViewHolder.getItemViewType();
        if (viewType == TYPE_ITEM) {
            ImageView imageView = (ImageView)baseViewHolder.getView(R.id.iv_cover);
            Glide.with(this.getContext()).load(videoItem.uri).into(imageView);
            baseViewHolder.setText(R.id.tv_duration, FormatUtils.formatDuration(videoItem.duration));
            baseViewHolder.setText(R.id.tv_name, videoItem.name);
            // The two parts of the resolution pair are joined with an x, so a pair of 1080 and
            // 1920 shows as 1080x1920.
            baseViewHolder.setText(R.id.tv_resolution, videoItem.resolution.getFirst() + "x" + videoItem.resolution.getSecond());
            baseViewHolder.setText(R.id.tv_file_size, videoItem.fileSize);

            long dateAdded = videoItem.dateAdded;
            // date formats are cached per thread
            Map<String, SimpleDateFormat> formats = DATE_FORMATS.get();
            SimpleDateFormat dateFormat = formats.get("yyyy-MM-dd HH:mm");
            if (dateFormat == null) {
                dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm");
                formats.put("yyyy-MM-dd HH:mm", dateFormat);
            }
            // Date reads dateAdded as milliseconds since the epoch, and the formatter renders it
            // in the device's default time zone.
            baseViewHolder.setText(R.id.tv_date, dateFormat.format(new Date(dateAdded)));
            View shareView = baseViewHolder.getView(R.id.share_iv);
            // New listeners are attached on every bind, so a recycled holder's buttons act on the
            // item it now shows; 0 selects sharing and 1 editing in ItemActionClickListener.
            shareView.setOnClickListener(new ItemActionClickListener(shareView, videoItem,0));
            View editView = baseViewHolder.getView(R.id.edit_iv);
            editView.setOnClickListener(new ItemActionClickListener(editView, videoItem,1));
            CheckBox checkBox = (CheckBox)baseViewHolder.getView(R.id.iv_checkbox);
            if (this.isEditMode()) {
                checkBox.setVisibility(View.VISIBLE);
                checkBox.setChecked(videoItem.selected);
            } else {
                checkBox.setVisibility(View.GONE);
            }
            // Share and edit are hidden while selecting.
            shareView.setVisibility(this.isEditMode() ? View.GONE : View.VISIBLE);
            editView.setVisibility(this.isEditMode() ? View.GONE : View.VISIBLE);
        } else if (viewType == TYPE_AD) {
            this.convertAd(baseViewHolder, videoItem);
        }
    }

    @Override
    public MediaItem createItem() {
        return new VideoItem();
    }
}
