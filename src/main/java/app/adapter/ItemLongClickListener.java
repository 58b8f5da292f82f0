/*
 * Turns a long press on a media item into edit mode for the page the item belongs to. It takes the
 * holder's position, finds the owning fragment's host HomeActivity and the tab fragment with the
 * same content type, and selects the pressed item in that tab's adapter. It then recolors the
 * status bar, hides the normal bars, shows the edit title bar and wires the exit, share and delete
 * buttons to that page type. The press is consumed only when the adapter has a fragment.
 */
package app.adapter;

import android.view.View;
import android.widget.RelativeLayout;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import stickers.ClickAction;
import app.home.BaseMediaFragment;
import app.home.ShareDeleteClickListener;
import app.media.adapter.BaseMediaItemAdapter;

import com.blankj.utilcode.util.ColorUtils;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.valvivia.dev.screen.recorder.R;
import com.valvivia.dev.screen.ui.feature.main.HomeActivity;

import model.MediaItem;

import com.gyf.immersionbar.ImmersionBar;

public final class ItemLongClickListener implements View.OnLongClickListener {
	public final BaseMediaItemAdapter adapter;
	public final BaseViewHolder holder;

	public ItemLongClickListener(BaseMediaItemAdapter adapter, BaseViewHolder holder) {
		this.adapter = adapter;
		this.holder = holder;
	}

	@Override public final boolean onLongClick(View view) {
		// This stays false when the adapter has no fragment, so the press is not consumed and
		// normal view handling continues.
		boolean isLongClick = false;
		int position = holder.getAdapterPosition();
		// A holder with no position is being removed or is not laid out yet, so the press is
		// ignored and left unconsumed.
		if (position == RecyclerView.NO_POSITION) {return false;}
		BaseMediaFragment fragment = adapter.fragment;
		if (fragment != null) {
			FragmentActivity activity = fragment.getActivity();
			HomeActivity homeActivity;
			// Outside HomeActivity, only updateSelectedCount runs and no bars change.
			if (activity instanceof HomeActivity) {
				homeActivity = (HomeActivity) activity;
			} else {
				homeActivity = null;
			}
			if (homeActivity != null) {
				int pageType = fragment.getContentType();
				// Records which tab is in edit mode. The exit, share and delete handlers below
				// receive this same page type.
				homeActivity.editModeTabIndex = pageType;
				// Put the page's list into edit mode with the pressed item selected
				BaseMediaFragment pageFragment = homeActivity.getTabAt(pageType);
				if (pageFragment != null) {
					BaseMediaItemAdapter mediaAdapter = pageFragment.getAdapter();
					if (mediaAdapter != null) {
						mediaAdapter.setEditMode(true);
						((MediaItem) mediaAdapter.getData().get(position)).setSelected(true);
						// Rebinds every row, so each one redraws in edit mode and the pressed item
						// shows as selected.
						mediaAdapter.notifyDataSetChanged();
					}
				}
				// Gives the status bar the primary color with dark icons to match the edit title
				// bar. The settings chained above take effect only when init is called.
				ImmersionBar statusBar = ImmersionBar.with(homeActivity);
				statusBar.fitsSystemWindows(true);
				statusBar.statusBarDarkFont(true, 0.2F);
				statusBar.statusBarColor(R.color.colorPrimary);
				statusBar.init();
				// Swap the normal title, navigation and action button for the edit title bar
				AppBarLayout titleLayout = homeActivity.findViewById(R.id.common_title_layout);
				// Each view lookup is null-checked, so a layout that lacks one of these ids just
				// skips that step and the others still run.
				if (titleLayout != null) {
					titleLayout.setBackgroundColor(ColorUtils.getColor(R.color.colorPrimary));
				}
				RelativeLayout normalTitleLayout = homeActivity.findViewById(R.id.normal_title_layout);
				if (normalTitleLayout != null) {
					normalTitleLayout.setVisibility(View.GONE);
				}
				View divider = homeActivity.findViewById(R.id.toolbar_divider);
				if (divider != null) {
					divider.setVisibility(View.GONE);
				}
				BottomNavigationView navView = homeActivity.findViewById(R.id.mNavView);
				if (navView != null) {
					navView.setVisibility(View.GONE);
				}
				AppCompatImageView floatingActionBar = homeActivity.findViewById(R.id.mFloatingActionBar);
				if (floatingActionBar != null) {
					floatingActionBar.setVisibility(View.GONE);
				}
				ConstraintLayout editTitleLayout = homeActivity.findViewById(R.id.edit_title_layout);
				if (editTitleLayout != null) {
					editTitleLayout.setVisibility(View.VISIBLE);
				}
				AppCompatImageView exitView = homeActivity.findViewById(R.id.edit_exit_iv);
				if (exitView != null) {
					// The exit handler receives the activity and the page type recorded above.
					exitView.setOnClickListener(new ClickAction(homeActivity, pageType));
				}
				AppCompatImageView shareView = homeActivity.findViewById(R.id.edit_share_iv);
				if (shareView != null) {
					// Both share and delete use ShareDeleteClickListener. The two calls pass the
					// same three arguments in a different order, so they reach different
					// constructors.
					shareView.setOnClickListener(new ShareDeleteClickListener(pageFragment, pageType, homeActivity));
				}
				AppCompatImageView deleteView = homeActivity.findViewById(R.id.edit_delete_iv);
				if (deleteView != null) {
					deleteView.setOnClickListener(new ShareDeleteClickListener(pageFragment, homeActivity, pageType));
				}
			}
			// Runs for any registered fragment, even when the host is not a HomeActivity.
			fragment.updateSelectedCount();
			isLongClick = true;
		}
		return isLongClick;
	}
}
