/*
 * Base adapter for lists with several row layouts. Both the view type of each item and the layout
 * for each type come from a BaseMultiTypeDelegate, which must be assigned before the list binds.
 * The superclass gets layout id 0 because layouts are resolved per type when holders are created.
 */
package app.adapter;

import android.view.ViewGroup;

import com.chad.library.adapter.base.viewholder.BaseViewHolder;

import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.delegate.BaseMultiTypeDelegate;
import com.chad.library.adapter.base.util.AdapterUtilsKt;

public abstract class MultiTypeQuickAdapter<T, VH extends BaseViewHolder> extends BaseQuickAdapter<T, VH> {

	/**
	 * Maps items to view types and view types to layouts.
	 */
	public BaseMultiTypeDelegate<T> multiTypeDelegate;

	public MultiTypeQuickAdapter(@Nullable List<T> data) {
		super(0, data);
	}

	@Override
	public int getDefItemViewType(int position) {
		// This fails fast when no delegate is set. The library asks for a view type before any
		// holder exists.
		if (multiTypeDelegate == null) {
			throw new IllegalStateException("Please use setMultiTypeDelegate first!".toString());
		}
		return multiTypeDelegate.getItemType(getData(), position);
	}

	@NotNull
	@Override
	public VH onCreateDefViewHolder(@NotNull ViewGroup parent, int viewType) {
		if (multiTypeDelegate == null) {
			throw new IllegalStateException("Please use setMultiTypeDelegate first!".toString());
		}
		// create holder layoutResId
		int layoutResId = multiTypeDelegate.getLayoutId(viewType);

		// A layout id of 0 means the delegate returned this type from getItemType but has no
		// layout registered for it.
		boolean hasLayout = layoutResId != 0;
		if (!hasLayout) {
			throw new IllegalArgumentException(("ViewType: " + viewType
					+ " found layoutResId\uff0cplease use registerItemType() first!").toString());
		}
		return createBaseViewHolder(AdapterUtilsKt.getItemView(parent, layoutResId));
	}
}
