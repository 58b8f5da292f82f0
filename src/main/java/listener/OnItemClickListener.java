package listener;

import android.view.View;

import androidx.annotation.NonNull;

import app.adapter.BaseItemAdapter;

/**
 * Callback for a click on one item of a BaseItemAdapter.
 */
public interface OnItemClickListener {

    /**
     * The position is the one the adapter reports for the clicked view.
     */
    void onItemClick(@NonNull BaseItemAdapter<?, ?> adapter, @NonNull View view, int position);
}
