/*
 * Filter tool panel. It shows a horizontal FilterAdapter list and exposes currentBitmap and
 * disposables as public fields, reachable by the adapter, which is given this fragment. backToMain
 * cancels pending work and restores the unfiltered image. onDestroy disposes the container for
 * good.
 */
package fragments;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.valvivia.dev.screen.recorder.R;

import editor.BaseEditFragment;
import io.reactivex.disposables.CompositeDisposable;
import stickers.FilterAdapter;

/** Filter tool: a row of filters; the picked one is previewed in the main image as currentBitmap. */
public class FilterFragment extends BaseEditFragment {
    public Bitmap currentBitmap;
    public final CompositeDisposable disposables = new CompositeDisposable();

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_edit_image_filter, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        RecyclerView list = view.findViewById(R.id.filter_group);
        list.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false));
        list.setAdapter(new FilterAdapter(this, requireContext()));
        // Routed through the override, so the back button also cancels work and restores the
        // image.
        view.findViewById(R.id.back_to_main).setOnClickListener(v -> backToMain());
    }

    /** Drops the preview: the main image shows mainBitmap again. */
    @Override
    public void backToMain() {
        // clear cancels running filter jobs but keeps the container usable for the next visit.
        disposables.clear();
        currentBitmap = editActivity.mainBitmap;
        editActivity.mainImage.setImageBitmap(editActivity.mainBitmap);
        super.backToMain();
    }

    @Override
    public void onDestroy() {
        // dispose, unlike clear, also disposes anything added afterwards at once.
        disposables.dispose();
        super.onDestroy();
    }
}
