/*
 * Passes a click on an item view to the adapter's item click listener along with the holder's
 * position, and does nothing when the holder has no position or no listener is set.
 */
package app.adapter;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.viewholder.BaseViewHolder;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;

public final class ItemClickListener implements View.OnClickListener {
	public final BaseQuickAdapter adapter;
	public final BaseViewHolder holder;

	public ItemClickListener(BaseQuickAdapter adapter, BaseViewHolder holder) {
		this.adapter = adapter;
		this.holder = holder;
	}

	@Override public final void onClick(View view) {
		// The position is read at click time rather than bind time, so it stays current after
		// inserts or removals.
		int position = holder.getAdapterPosition();
		if (position == RecyclerView.NO_POSITION) {return;}
		OnItemClickListener listener = adapter.getOnItemClickListener();
		if (listener != null) {
			listener.onItemClick(adapter, view, position);
		}
	}
}
