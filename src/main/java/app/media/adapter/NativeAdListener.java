package app.media.adapter;

import adapi.AdListener;
import app.ads.AdManager;

import com.blankj.utilcode.util.LogUtils;

import kotlin.collections.CollectionsKt;

import java.util.ArrayList;
import java.util.List;

import model.MediaItem;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Rebuilds the adapter's list when native ads arrive, placing one ad row ahead of every
 * getSpanCount() content items.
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
    public void onAdFailed(@Nullable String string) {
        AdManager adManager = AdManager.INSTANCE;
        Object[] objectArray = new Object[]{"a", "nativeAd Load Failed: " + string};
        LogUtils.e(objectArray);
    }

    @Override
    public void onAdFailedAll() {
        AdManager adManager = AdManager.INSTANCE;
        Object[] objectArray = new Object[]{"a", "nativeAd Load All Failed"};
        LogUtils.e(objectArray);
    }

    /**
     * Example: spanCount 6, 14 content items and 2 ads give ads ahead of items 0, 6 and 12, using
     * ad 0, ad 1, ad 0. No ad is placed after the last item. Empty list: items are copied without
     * ads. No content: the result is empty.
     */
    @Override
    public void onAdLoaded(@NotNull List<? extends Object> list) {
        BaseMediaItemAdapter<MediaItem> baseMediaItemAdapter = this.adapter;
        List<MediaItem> list2 = baseMediaItemAdapter.getData();
        ArrayList<MediaItem> arrayList = new ArrayList<MediaItem>();
        ArrayList<MediaItem> arrayList2 = new ArrayList<MediaItem>(list2);
        // drop the ad items that were inserted before
        CollectionsKt.removeAll(arrayList2, ListItemSelector.INSTANCE);
        if (!arrayList2.isEmpty()) {
            int n = arrayList2.size();
            int n2 = 0;
            int n3 = 0;
            for (int i = 0; i < n; ++i) {
                MediaItem mediaItem;
                if (!list.isEmpty() && n2 == i) {
                    // Wrap to the first ad when there are more slots than ads.
                    if (n3 > list.size() - 1) {
                        n3 = 0;
                    }
                    Object t = list.get(n3);
                    mediaItem = baseMediaItemAdapter.createItem();
                    mediaItem.setAdItem(true);
                    mediaItem.ad = t;
                    arrayList.add(mediaItem);
                    ++n3;
                    // A spanCount of zero or less leaves n2 at 0, so only the ad at index 0 is
                    // added.
                    n2 += baseMediaItemAdapter.getSpanCount();
                }
                mediaItem = arrayList2.get(i);
                arrayList.add(mediaItem);
            }
        }
        baseMediaItemAdapter.setList(arrayList);
        this.adapter.notifyDataSetChanged();
    }
}
