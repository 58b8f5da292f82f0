/*
 * Observes string updates from LiveData for either a media fragment or the home activity, picked
 * by the constructor. For the activity, each value is written into the recording countdown label.
 * For the fragment, the value is ignored and the list is simply reloaded. The kind field fixed in
 * the constructor selects the branch, and target holds the owner it casts to.
 */
package app.home;

import android.widget.TextView;

import androidx.lifecycle.Observer;

import com.valvivia.dev.screen.recorder.R;
import com.valvivia.dev.screen.ui.feature.main.HomeActivity;

import kotlin.jvm.internal.Intrinsics;

public final class CountdownObserver implements Observer<String> {
    public final int kind;
    public final Object target;

    public CountdownObserver(final BaseMediaFragment fragment) {
        this.kind = 0;
        this.target = fragment;
    }

    public CountdownObserver(final HomeActivity homeActivity) {
        this.kind = 1;
        this.target = homeActivity;
    }

    @Override
    public final void onChanged(final String text) {
        switch (this.kind) {
            default: {
                final HomeActivity homeActivity = (HomeActivity) this.target;
                Intrinsics.checkNotNullParameter(homeActivity, "this$0");
                final TextView textView = (TextView) homeActivity.findViewById(R.id.mRecordCountDownTv);
                // The label may be absent from the current layout, and then the update is dropped.
                if (textView != null) {
                    textView.setText(text);
                }
                return;
            }
            case 0: {
                final BaseMediaFragment baseMediaFragment = (BaseMediaFragment) this.target;
                Intrinsics.checkNotNullParameter(baseMediaFragment, "this$0");
                // Any emitted string, including null, triggers the same reload.
                baseMediaFragment.refreshData(false);
                return;
            }
        }
    }
}
