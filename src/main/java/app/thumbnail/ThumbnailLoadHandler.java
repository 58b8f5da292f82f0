/*
 * Receives batches of loaded thumbnails and appends them to the trimmer view's adapter. On the
 * first batch it also sets the view's time labels once, from zero to the shorter of the configured
 * maximum and the clip duration, read from the shared TrimmerConfigHolder config.
 */
package app.thumbnail;

import app.pages.TrimmerConfigHolder;

import com.valvivia.dev.screen.ui.feature.trimmer.view.TrimmerView;

import java.util.ArrayList;
import java.util.Objects;

import loader.ThumbnailCallback;

import kotlin.jvm.internal.Intrinsics;

import org.jetbrains.annotations.NotNull;

import trimmer.TrimmerConfig;
import trimmer.TrimmerItem;

public final class ThumbnailLoadHandler  implements ThumbnailCallback {
    public final TrimmerView trimmerView;

    public ThumbnailLoadHandler(TrimmerView trimmerView) {
        this.trimmerView = trimmerView;
    }

    @Override
    public void onThumbnailsLoaded(@NotNull ArrayList<TrimmerItem> thumbs) {
        Intrinsics.checkNotNullParameter(thumbs, "thumbs");
        // labelsShown guards the one-time label update, so later batches skip it.
        if (!trimmerView.labelsShown) {
            trimmerView.labelsShown = true;
            TrimmerConfig trimmerConfig = TrimmerConfigHolder.config;
            // A maxDuration of 30000 with a duration of 12000 gives an end label of 12000.
            trimmerView.updateLabels(0L, Math.min(trimmerConfig.maxDuration, trimmerConfig.duration));
        }
        ThumbnailAdapter adapter = trimmerView.adapter;
        Objects.requireNonNull(adapter);
        adapter.getData().addAll(thumbs);
        // The inserted range starts at the old size: appending 10 items to 20 notifies positions
        // 20 to 29.
        adapter.notifyItemRangeInserted(adapter.getData().size() - thumbs.size(), thumbs.size());
        // If the list was empty before this batch, the whole data set is refreshed as well.
        if (adapter.getData().size() == thumbs.size()) {
            adapter.notifyDataSetChanged();
        }
    }
}
