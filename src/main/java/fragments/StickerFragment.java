/*
 * Sticker tool panel. A list of sticker types and a list of stickers sit in a ViewFlipper, and
 * back_to_type flips back to the types. The adapters get this fragment, so its public fields are
 * reachable from them. applyStickers bakes the StickerView items into a copy of mainBitmap off the
 * main thread, while backToMain discards them.
 */
package fragments;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ViewFlipper;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.camera.core.impl.utils.futures.SharedCallback;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.valvivia.dev.editor.editimage.view.StickerView;
import com.valvivia.dev.screen.recorder.R;

import editor.BaseEditFragment;
import io.reactivex.Single;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.schedulers.Schedulers;
import sticker.StickerItem;
import stickers.StickerAdapter;
import stickers.StickerTypeAdapter;

/** Sticker tool: a list of sticker types, flipping to the stickers of the picked type. */
public class StickerFragment extends BaseEditFragment {
    public StickerView stickerView;
    public StickerAdapter stickerAdapter;
    public ViewFlipper flipper;
    public final CompositeDisposable disposables = new CompositeDisposable();

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_edit_image_sticker_type, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Taken from the host after attach, so the activity and this fragment share one
        // StickerView.
        stickerView = requireEditActivity().stickerView;
        flipper = view.findViewById(R.id.flipper);
        RecyclerView typeList = view.findViewById(R.id.stickers_type_list);
        typeList.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false));
        typeList.setAdapter(new StickerTypeAdapter(this));
        RecyclerView stickerList = view.findViewById(R.id.stickers_list);
        stickerList.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false));
        stickerAdapter = new StickerAdapter(this);
        stickerList.setAdapter(stickerAdapter);
        view.findViewById(R.id.back_to_type).setOnClickListener(v -> flipper.showPrevious());
        view.findViewById(R.id.back_to_main).setOnClickListener(v -> backToMain());
    }

    /** Draws every sticker into the main image; the result comes back through SharedCallback. */
    public void applyStickers() {
        // Read on the calling thread before the background work, so the job uses a fixed bitmap,
        // matrix and item list.
        final Bitmap main = editActivity.mainBitmap;
        final Matrix toBitmap = editActivity.viewToBitmapMatrix();
        // Copied to an array so later additions or removals in the view do not affect the render.
        final StickerItem[] items = stickerView.items.values().toArray(new StickerItem[0]);
        // Runs on the io scheduler and delivers on the main thread. Errors are only printed, and
        // the subscription is kept so onDestroy can cancel it.
        disposables.add(Single.fromCallable(() -> {
            // A mutable copy; mainBitmap itself is left as it is.
            Bitmap result = main.copy(Bitmap.Config.ARGB_8888, true);
            Canvas canvas = new Canvas(result);
            // Maps view coordinates to bitmap pixels, so each item's matrix lands in the right
            // place at full resolution.
            canvas.concat(toBitmap);
            for (StickerItem item : items) {
                // Drawn in the map's iteration order, so later items cover earlier ones.
                canvas.drawBitmap(item.bitmap, item.matrix, null);
            }
            return result;
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new SharedCallback(this), Throwable::printStackTrace));
    }

    @Override
    public void backToMain() {
        // The stickers are dropped and the overlay hidden before the panel switch, so nothing
        // unapplied stays on screen.
        stickerView.clear();
        stickerView.setVisibility(View.GONE);
        super.backToMain();
    }

    @Override
    public void onDestroy() {
        disposables.dispose();
        super.onDestroy();
    }
}
