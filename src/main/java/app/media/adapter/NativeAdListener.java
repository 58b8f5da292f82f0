package app.media.adapter;

import adapi.AdListener;

import com.blankj.utilcode.util.LogUtils;

import kotlin.collections.CollectionsKt;

import java.util.ArrayList;
import java.util.List;

import model.MediaItem;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Rebuilds the adapter's list when native ads arrive, placing one ad row ahead of every
 * getAdSpacing() content items.
 */
public final class NativeAdListener
implements AdListener {
    public final BaseMediaItemAdapter<MediaItem> adapter;

    public NativeAdListener(BaseMediaItemAdapter<MediaItem> adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onAdClosed() {
        // nothing to do when the ad is closed
    }

    @Override
    public void onAdFailed(@Nullable String error) {
        Object[] objectArray = new Object[]{"a", "nativeAd Load Failed: " + error};
        LogUtils.e(objectArray);
    }

    @Override
    public void onAdFailedAll() {
        Object[] objectArray = new Object[]{"a", "nativeAd Load All Failed"};
        LogUtils.e(objectArray);
    }

    /**
     * Example: spanCount 6, 14 content items and 2 ads give ads ahead of items 0, 6 and 12, using
     * ad 0, ad 1, ad 0. No ad is placed after the last item. Empty list: items are copied without
     * ads. No content: the result is empty.
     */
    @Override
    public void onAdLoaded(@NotNull List<? extends Object> ads) {
        List<MediaItem> currentItems = adapter.getData();
        ArrayList<MediaItem> merged = new ArrayList<MediaItem>();
        ArrayList<MediaItem> contentItems = new ArrayList<MediaItem>(currentItems);
        // drop the ad items that were inserted before
        CollectionsKt.removeAll(contentItems, ListItemSelector.INSTANCE);
        if (!contentItems.isEmpty()) {
            int count = contentItems.size();
            int nextAdPosition = 0;
            int adIndex = 0;
            for (int i = 0; i < count; ++i) {
                MediaItem mediaItem;
                if (!ads.isEmpty() && nextAdPosition == i) {
                    // Wrap to the first ad when there are more slots than ads.
                    if (adIndex > ads.size() - 1) {
                        adIndex = 0;
                    }
                    Object ad = ads.get(adIndex);
                    mediaItem = adapter.createItem();
                    mediaItem.setAdItem(true);
                    mediaItem.ad = ad;
                    merged.add(mediaItem);
                    ++adIndex;
                    // An adSpacing of zero or less leaves nextAdPosition at 0, so only the ad at
                    // index 0 is added.
                    nextAdPosition += adapter.getAdSpacing();
                }
                mediaItem = contentItems.get(i);
                merged.add(mediaItem);
            }
        }
        adapter.setList(merged);
        this.adapter.notifyDataSetChanged();
    }
}
