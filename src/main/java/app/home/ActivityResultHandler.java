/*
 * Receives activity results for one of two owners, chosen by which constructor ran: a media
 * fragment or the home activity. The kind field, fixed at construction, selects the branch in
 * onActivityResult, and target holds the owner that branch casts back to. For the fragment, an OK
 * result ends edit mode and reloads the list. For the activity, the result is not read and a task
 * built from the activity is posted to the main thread after 500 ms.
 */
package app.home;

import android.app.Activity;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;

import com.valvivia.dev.screen.ui.feature.main.HomeActivity;

import kotlin.jvm.internal.Intrinsics;

public final class ActivityResultHandler implements ActivityResultCallback<ActivityResult> {
    /**
     * Set only by the constructors: 0 for a fragment target, 1 for the activity. The switch treats
     * every value other than 0 as the activity case.
     */
    public final int kind;
    public final Object target;

    public ActivityResultHandler(final BaseMediaFragment fragment) {
        this.kind = 0;
        this.target = fragment;
    }

    public ActivityResultHandler(final HomeActivity homeActivity) {
        this.kind = 1;
        this.target = homeActivity;
    }

    @Override
    public final void onActivityResult(final ActivityResult result) {
        switch (this.kind) {
            // In the activity branch the result code is ignored, and posting to the main handler
            // with a 500 ms delay runs the task later rather than inside this callback.
            default: {
                final HomeActivity homeActivity = (HomeActivity) this.target;
                Intrinsics.checkNotNullParameter(homeActivity, "this$0");
                final androidx.camera.core.impl.SharedRunnable task = new androidx.camera.core.impl.SharedRunnable(homeActivity);
                com.blankj.utilcode.util.ThreadUtils.getMainHandler().postDelayed(task, 500L);
                return;
            }
            case 0: {
                final BaseMediaFragment baseMediaFragment = (BaseMediaFragment) this.target;
                Intrinsics.checkNotNullParameter(baseMediaFragment, "this$0");
                Intrinsics.checkNotNullExpressionValue(result, "result");
                // Only a confirmed system delete leaves edit mode and reloads; a cancelled result
                // leaves the list as it was.
                if (result.getResultCode() == Activity.RESULT_OK) {
                    baseMediaFragment.exitEditMode();
                    baseMediaFragment.refreshData(false);
                }
                return;
            }
        }
    }
}
