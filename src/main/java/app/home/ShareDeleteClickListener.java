/*
 * Click handler for the home screen's share and delete actions on the current media tab, chosen by
 * which constructor was used. Both read the selection from the fragment's adapter and do nothing
 * when there is no fragment, adapter or selected item. Sharing sends one file through AppUtils or
 * several through a chooser. Deleting shows a confirmation dialog whose positive button hands the
 * selection to DeleteConfirmListener. The two constructors take the same values in a different
 * parameter order, and that order alone decides the kind.
 */
package app.home;

import android.app.AlertDialog;
import android.content.Intent;
import android.view.View;

import com.blankj.utilcode.util.Utils;
import com.valvivia.dev.screen.recorder.R;
import com.valvivia.dev.screen.ui.feature.main.HomeActivity;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import app.media.adapter.BaseMediaItemAdapter;
import model.MediaItem;
import pool.AppUtils;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.internal.Intrinsics;

public final class ShareDeleteClickListener implements View.OnClickListener {
    /**
     * 0 for share (owner, tabIndex, activity) and 1 for delete (owner, activity, tabIndex); any
     * other value would also take the delete branch.
     */
    public final int kind;
    /**
     * May be null; both branches then treat the selection as empty.
     */
    public final BaseMediaFragment owner;
    /**
     * Tab position; 0 is treated as the video tab and any other as images.
     */
    public final int tabIndex;
    public final HomeActivity activity;

    public ShareDeleteClickListener(final BaseMediaFragment owner, final int tabIndex, final HomeActivity activity) {
        this.kind = 0;
        this.owner = owner;
        this.tabIndex = tabIndex;
        this.activity = activity;
    }

    public ShareDeleteClickListener(final BaseMediaFragment owner, final HomeActivity activity, final int tabIndex) {
        this.kind = 1;
        this.owner = owner;
        this.activity = activity;
        this.tabIndex = tabIndex;
    }

    @Override
    public final void onClick(final View view) {
        List models = null;
        switch (this.kind) {
            case 0: {
                final BaseMediaFragment baseMediaFragment = this.owner;
                final HomeActivity homeActivity = this.activity;
                Intrinsics.checkNotNullParameter(homeActivity, "this$0");
                if (baseMediaFragment != null) {
                    final BaseMediaItemAdapter adapter = baseMediaFragment.getAdapter();
                    if (adapter != null) {
                        models = adapter.getSelectedItems();
                    }
                }
                if (models != null && !models.isEmpty()) {
                    String mimeType;
                    // Tab 0 lists videos; every other tab is shared as images.
                    if (tabIndex == 0) {
                        mimeType = "video/*";
                    } else {
                        mimeType = "image/*";
                    }
                    // A single item goes through AppUtils. Two or more items are sent together
                    // through one SEND_MULTIPLE chooser.
                    if (models.size() == 1) {
                        AppUtils.shareFile(homeActivity, ((MediaItem) models.get(0)).getUri(), mimeType);
                    } else {
                        // Sized to the selection count. collectionSizeOrDefault falls back to 10
                        // only for iterables without a known size, which a List is not.
                        final ArrayList uris = new ArrayList<>(CollectionsKt.collectionSizeOrDefault(models, 10));
                        final Iterator iterator = models.iterator();
                        while (iterator.hasNext()) {
                            uris.add(((MediaItem) iterator.next()).getUri());
                        }
                        final ArrayList streams = new ArrayList<>(uris);
                        final Intent sendMultiple = new Intent();
                        sendMultiple.setAction("android.intent.action.SEND_MULTIPLE");
                        // All URIs go under EXTRA_STREAM with one MIME type. The type comes from
                        // the tab, not from each file.
                        sendMultiple.putParcelableArrayListExtra("android.intent.extra.STREAM", streams);
                        sendMultiple.setType(mimeType);
                        homeActivity.startActivity(Intent.createChooser(sendMultiple, homeActivity.getResources().getText(R.string.send_to_friend)));
                    }
                }
                return;
            }
            default: {
                final BaseMediaFragment baseMediaFragment = this.owner;
                final HomeActivity homeActivity = this.activity;
                Intrinsics.checkNotNullParameter(homeActivity, "this$0");
                List selected;
                BaseMediaItemAdapter adapter;
                // The same null guards as the share branch apply: a missing fragment or adapter
                // yields no dialog.
                if (baseMediaFragment != null && (adapter = baseMediaFragment.getAdapter()) != null) {
                    selected = adapter.getSelectedItems();
                } else {
                    selected = null;
                }
                if (selected != null && !selected.isEmpty()) {
                    // The count is formatted into the message; for example, three selected items
                    // put 3 into the text. All strings come from the application context.
                    final String message = Utils.getApp().getString(R.string.delete_alert_tips, Integer.valueOf(selected.size()));
                    final String deleteLabel = Utils.getApp().getString(R.string.delete);
                    // The listener receives the selection captured at this click, along with the
                    // fragment, the activity and the tab index.
                    final DeleteConfirmListener deleteConfirmListener = new DeleteConfirmListener(baseMediaFragment, selected, homeActivity, tabIndex);
                    final String cancelLabel = Utils.getApp().getString(android.R.string.cancel);
                    // The dialog is attached to the top activity from ActivityUtils rather than
                    // the stored activity. Cancel has no listener, so it just dismisses, and
                    // setCancelable(true) also lets the back key close the dialog.
                    new AlertDialog.Builder(com.blankj.utilcode.util.ActivityUtils.getTopActivity()).setMessage(message)
                            .setPositiveButton(deleteLabel, deleteConfirmListener).setNegativeButton(cancelLabel, null)
                            .setCancelable(true).show();
                }
                return;
            }
        }
    }
}
