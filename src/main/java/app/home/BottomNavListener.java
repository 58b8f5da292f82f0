/*
 * Routes the home screen's bottom-navigation taps to pages of the activity's ViewPager2, and as a
 * permission-explanation callback shows a storage permission dialog. Each menu id maps to a fixed
 * page: main 0, image 1, edit 2, settings 3. Pages change without smooth scrolling. The handler
 * always returns true, so the tapped item is shown as selected even when the pager is not found or
 * the id is unknown.
 */
package app.home;

import android.view.MenuItem;

import androidx.viewpager2.widget.ViewPager2;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.valvivia.dev.screen.recorder.R;
import com.valvivia.dev.screen.ui.feature.main.HomeActivity;

import java.util.List;

import app.dialog.PermissionDialog;
import app.media.PermissionType;
import kotlin.jvm.internal.Intrinsics;
import com.permissionx.guolindev.callback.ExplainReasonCallback;
import com.permissionx.guolindev.request.ExplainScope;

public final class BottomNavListener implements BottomNavigationView.OnNavigationItemSelectedListener, ExplainReasonCallback {
    /**
     * Activity whose view tree is searched for the pager on each tap and which hosts the
     * permission dialog.
     */
    public final HomeActivity activity;

    public BottomNavListener(HomeActivity activity, int i) {
        this.activity = activity;
    }

    @Override
    public void onExplainReason(ExplainScope scope, List<String> rejectedList) {
        // The dialog appears only when exactly two permissions were rejected; with any other count
        // this callback does nothing.
        if (rejectedList.size() == 2) {
            PermissionType type = PermissionType.STORAGE;
            // A new dialog is tagged with STORAGE before it is shown, and any exception from
            // dismiss or show is printed rather than rethrown.
            PermissionDialog dialog = new PermissionDialog(activity, 0, 2);
            try {
                dialog.permissionType = type;
                if (dialog.isShowing()) {
                    dialog.dismiss();
                }
                dialog.show();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public boolean onNavigationItemSelected(MenuItem menuItem) {
        Intrinsics.checkNotNullParameter(activity, "this$0");
        Intrinsics.checkNotNullParameter(menuItem, "it");

        ViewPager2 mViewPager2;
        int index;
        switch (menuItem.getItemId()) {
            case R.id.edit:
                // The pager is looked up on every tap. If the layout has none, the tap is still
                // accepted and nothing moves.
                if ((mViewPager2 = activity.findViewById(R.id.mViewPager2)) == null) {
                    return true;
                }
                // Edit and settings set the index and break to the shared setCurrentItem call
                // below, while image and main call it inline; both paths move without animation.
                index = 2;
                break;

            case R.id.image:
                if ((mViewPager2 = activity.findViewById(R.id.mViewPager2)) == null) {
                    return true;
                }
                index = 1;
                mViewPager2.setCurrentItem(index, false);
                return true;

            case R.id.main:
                if ((mViewPager2 = activity.findViewById(R.id.mViewPager2)) == null) {
                    return true;
                }
                index = 0;
                mViewPager2.setCurrentItem(index, false);
                return true;

            case R.id.settings:
                if ((mViewPager2 = activity.findViewById(R.id.mViewPager2)) == null) {
                    return true;
                }
                index = 3;
                break;

            default:
                return true;
        }

        mViewPager2.setCurrentItem(index, false);
        return true;
    }
}
