/*
 * Updates the home screen's record controls each time a recording-state LiveData emits. The kind
 * passed to the constructor fixes the role: kind 0 shows the countdown label and the stop icon,
 * and any other kind hides the label and shows the start icon. The emitted string itself is never
 * read, so each emission just reapplies the state for that observer's kind.
 */
package app.home;

import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.lifecycle.Observer;

import com.valvivia.dev.screen.recorder.R;
import com.valvivia.dev.screen.ui.feature.main.HomeActivity;

import kotlin.jvm.internal.Intrinsics;

public final class RecordStateObserver implements Observer<String> {
    /**
     * Supplied by the caller, so two observers on the same activity can apply opposite states.
     */
    public final int kind;
    public final HomeActivity activity;

    public RecordStateObserver(final HomeActivity activity, final int kind) {
        this.kind = kind;
        this.activity = activity;
    }

    @Override
    public final void onChanged(final String value) {
        switch(this.kind) {
            default: {
                Intrinsics.checkNotNullParameter(activity, "this$0");
                final TextView countdownLabel = (TextView) activity.findViewById(R.id.mRecordCountDownTv);
                if (countdownLabel != null) {
                    // The countdown label is hidden and the button shows the start icon.
                    countdownLabel.setVisibility(View.GONE);
                }
                // Views are looked up afresh on every emission, and each missing view is skipped,
                // so layouts without the label or button do not fail.
                final AppCompatImageView recordButton = (AppCompatImageView) activity.findViewById(R.id.mFloatingActionBar);
                if (recordButton != null) {
                    recordButton.setImageResource(R.drawable.ic_home_recorder_start);
                }
                break;
            }
            case 0:
                Intrinsics.checkNotNullParameter(activity, "this$0");
                final TextView countdownLabel = (TextView) activity.findViewById(R.id.mRecordCountDownTv);
                if (countdownLabel != null) {
                    // The countdown label appears and the button shows the stop icon.
                    countdownLabel.setVisibility(View.VISIBLE);
                }
                final AppCompatImageView recordButton = (AppCompatImageView) activity.findViewById(R.id.mFloatingActionBar);
                if (recordButton != null) {
                    recordButton.setImageResource(R.drawable.ic_home_recorder_stop);
                }
                break;
        }
    }
}
