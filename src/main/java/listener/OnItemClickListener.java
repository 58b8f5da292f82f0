package listener;

import android.view.View;

import androidx.annotation.NonNull;

import com.chad.library.adapter.base.BaseQuickAdapter;

/**
 * Callback for a click on one item of a BaseQuickAdapter.
 */
public interface OnItemClickListener {

    /**
     * The position is the one the adapter reports for the clicked view.
     */
    void onItemClick(@NonNull BaseQuickAdapter<?, ?> adapter, @NonNull View view, int position);
}
