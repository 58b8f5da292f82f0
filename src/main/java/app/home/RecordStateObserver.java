package app.home;

import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.lifecycle.Observer;

import com.valvivia.dev.screen.recorder.R;
import com.valvivia.dev.screen.ui.feature.main.HomeActivity;

import kotlin.jvm.internal.Intrinsics;

/**
 * Kind 0 puts the home screen into the recording state, and any other kind restores the idle
 * state. The emitted string is ignored in both.
 */
public final class RecordStateObserver implements Observer<String> {
    public final int kind;
    public final HomeActivity activity;

    public RecordStateObserver(final HomeActivity activity, final int kind) {
        this.kind = kind;
        this.activity = activity;
    }

    @Override
    public final void onChanged(final String o) {
        switch(this.kind) {
            default: {
                final HomeActivity homeActivity = this.activity;
                final String it = (String) o;
                final int initial_TAB_INDEX = HomeActivity.INITIAL_TAB_INDEX;
                Intrinsics.checkNotNullParameter(homeActivity, "this$0");
                // Either view may be missing from the layout. Each one is updated on its own, so
                // one missing view does not stop the other.
                final TextView mRecordCountDownTv = (TextView) homeActivity.findViewById(R.id.mRecordCountDownTv);
                if (mRecordCountDownTv != null) {
                    // 8 is View.GONE. The countdown label is hidden and the button shows the start
                    // icon.
                    mRecordCountDownTv.setVisibility(8);
                }
                final AppCompatImageView mFloatingActionBar = (AppCompatImageView) homeActivity.findViewById(R.id.mFloatingActionBar);
                if (mFloatingActionBar != null) {
                    mFloatingActionBar.setImageResource(R.drawable.ic_home_recorder_start);
                }
                break;
            }
            case 0:
                final HomeActivity homeActivity2 = this.activity;
                final String it2 = (String) o;
                final int initial_TAB_INDEX2 = HomeActivity.INITIAL_TAB_INDEX;
                Intrinsics.checkNotNullParameter(homeActivity2, "this$0");
                final TextView mRecordCountDownTv2 = (TextView) homeActivity2.findViewById(R.id.mRecordCountDownTv);
                if (mRecordCountDownTv2 != null) {
                    // 0 is View.VISIBLE. The countdown label appears and the button shows the stop
                    // icon.
                    mRecordCountDownTv2.setVisibility(0);
                }
                final AppCompatImageView mFloatingActionBar2 = (AppCompatImageView) homeActivity2.findViewById(R.id.mFloatingActionBar);
                if (mFloatingActionBar2 != null) {
                    mFloatingActionBar2.setImageResource(R.drawable.ic_home_recorder_stop);
                }
                break;
        }
    }
}
