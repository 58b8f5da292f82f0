package edit;

import android.view.View;

import com.valvivia.dev.screen.ui.feature.main.HomeActivity;

/**
 * The edit title bar's exit button: leaves edit mode on the page that entered it.
 */
public final class ExitEditClickListener implements View.OnClickListener {
    public final HomeActivity activity;
    public final int pageType;

    public ExitEditClickListener(HomeActivity activity, int pageType) {
        this.activity = activity;
        this.pageType = pageType;
    }

    @Override
    public void onClick(View view) {
        activity.exitEditMode(pageType);
    }
}
