/*
 * Binds trimmer thumbnails into a list, where each row's image view shows the item's bitmap. When
 * a row's holder is created, its image view is sized to thumbWidth by thumbHeight, so both sizes
 * must be set before rows are built; holders that already exist are not resized.
 */
package app.thumbnail;

import android.view.ViewGroup;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.valvivia.dev.screen.recorder.R;

import java.util.List;

import kotlin.jvm.internal.Intrinsics;

import org.jetbrains.annotations.NotNull;

import trimmer.TrimmerItem;

public final class ThumbnailAdapter extends BaseQuickAdapter<TrimmerItem, BaseViewHolder> {

    /**
     * Pixel sizes copied into each new row's layout params; they stay zero until assigned.
     */
    public int thumbWidth;
    public int thumbHeight;

    @Override
    public void convert(BaseViewHolder helper, TrimmerItem item) {
        Intrinsics.checkNotNullParameter(item, "item");
        helper.setImageBitmap(R.id.thumb_iv, item.bitmap);
    }

    @Override
    public void onItemViewHolderCreated(@NotNull BaseViewHolder holder, int i) {
        ImageView thumbView = holder.getView(R.id.thumb_iv);
        ViewGroup.LayoutParams layoutParams = thumbView.getLayoutParams();
        // getLayoutParams may return null, so each dimension is written only when params exist.
        if (layoutParams !=null) {
            layoutParams.width = thumbWidth;
        }
        ViewGroup.LayoutParams layoutParams2 = thumbView.getLayoutParams();
        if (layoutParams2 !=null) {
            layoutParams2.height = thumbHeight;
        }
    }

    public ThumbnailAdapter(@NotNull List<TrimmerItem> list) {
        super(R.layout.video_thumb_item_layout, list);
    }
}
