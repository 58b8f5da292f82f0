package stickers;

import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.graphics.RectF;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import app.layout.AssetUrlMapLoader;
import app.transition.BitmapTransitionFactory;
import app.transition.DrawableCrossFadeFactory;
import app.ui.filter.StickerViewHolder;

import com.bumptech.glide.load.resource.bitmap.BitmapTransitionOptions;

import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.Glide;
import com.valvivia.dev.editor.editimage.view.StickerView;
import com.valvivia.dev.screen.recorder.R;

import com.bumptech.glide.load.engine.GlideException;

import fragments.StickerFragment;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Objects;

import com.bumptech.glide.manager.RequestManagerRetriever;

import com.bumptech.glide.request.RequestListener;

import sticker.StickerItem;

import com.bumptech.glide.request.target.Target;

import com.bumptech.glide.util.Util;

public class StickerAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
  /**
   * Filled by StickerTypeAdapter as "<type>_1" to "<type>_<count>" whenever a type is clicked.
   */
  public List<String> paths = new ArrayList<>();
  public StickerFragment host;

  public StickerClickListener clickListener = new StickerClickListener();

  public StickerAdapter(StickerFragment fragment) {
    host = fragment;
    lookup = AssetUrlMapLoader.loadAssetMap("type.json");
  }

  public final Map<String, String> lookup;

  @Override
  public int getItemViewType(int position) {
    return 1;
  }

  @NonNull
  @Override
  public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
    View v =
        LayoutInflater.from(parent.getContext())
            .inflate(R.layout.view_sticker_item, parent, false);
    return new StickerViewHolder(v);
  }

  @Override
  public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {

    StickerViewHolder stickerViewHolder = (StickerViewHolder) holder;
    String path = paths.get(position);
    // Looks up "<path>.png" in type.json; null if absent.
    String url = lookup.get(path + ".png");

    // Resolve the request manager for the host fragment
    Fragment fragment = host;
    RequestManagerRetriever retriever = Glide.get(fragment.getContext()).getRequestManagerRetriever();
    // Fails with this message when the fragment has no context, before detached or after
    // destroyed.
    Objects.requireNonNull(fragment.getContext(),
        "You cannot start a load on a fragment before it is attached or after it is destroyed");
    RequestManager requestManager;
    // Off the main thread the application-level manager is used; on it, the manager is tied to the
    // fragment through its child fragment manager and visibility.
    if (Util.isOnBackgroundThread()) {
      requestManager = retriever.get(fragment.getContext().getApplicationContext());
    } else {
      requestManager = retriever.get(fragment);
    }

    // A recycled row still holds the previous item's bitmap; clicks wait for this item's load.
    stickerViewHolder.image.setTag(null);
    // Typed to Bitmap, so onResourceReady can cast its resource to Bitmap.
    RequestBuilder<Bitmap> builder = requestManager.asBitmap().load(url);
    BitmapTransitionOptions options = new BitmapTransitionOptions();
    options.transition(new BitmapTransitionFactory(
        new DrawableCrossFadeFactory(300, false)));
    builder
        .transition(options)
        .override(Target.SIZE_ORIGINAL, Target.SIZE_ORIGINAL)
        .listener(
            new RequestListener() {
              @Override
              public boolean onLoadFailed(@Nullable GlideException e, Object model, Target target, boolean isFirstResource) {
                return false;
              }

              @Override
              public boolean onResourceReady(
                  Object resource,
                  Object model,
                  Target target,
                  com.bumptech.glide.load.DataSource
                      dataSource,
                  boolean isFirstResource) {
                Bitmap bitmap = (Bitmap) resource;
                // The click listener reads this tag; a view without a bitmap tag ignores clicks.
                stickerViewHolder.image.setTag(bitmap);
                return false;
              }
            })
        .into(stickerViewHolder.image);

    stickerViewHolder.image.setOnClickListener(clickListener);
  }

  @Override
  public int getItemCount() {
    return paths.size();
  }

  public final class StickerClickListener implements View.OnClickListener {
    @Override
    public void onClick(View v) {
      // Null until a load has succeeded.
      Bitmap bitmap = (Bitmap) v.getTag();
      if (bitmap != null) {
        StickerView stickerView = host.stickerView;

        StickerItem stickerItem = new StickerItem(stickerView.getContext());
        stickerItem.bitmap = bitmap;

        // Caps the sticker at half the view width, never upscaling. Example: bitmap 400x200 in a
        // 600 wide view gives width 300.
        int width = Math.min(bitmap.getWidth(), stickerView.getWidth() >> 1);
        // Keeps the aspect ratio with integer division: 200*300/400 = 150. Needs a bitmap of
        // nonzero width.
        int height = bitmap.getHeight() * width / bitmap.getWidth();

        // Centers the sticker: a 600x800 view with a 300x150 sticker gives x 150, y 325.
        int x = (stickerView.getWidth() >> 1) - (width >> 1);
        int y = (stickerView.getHeight() >> 1) - (height >> 1);
        stickerItem.dstRect = new RectF(x, y, x + width, y + height);

        stickerItem.matrix = new Matrix();
        // Post operations apply in order, so the bitmap is moved to the corner and then scaled
        // about that same corner, which stays fixed.
        stickerItem.matrix.postTranslate(stickerItem.dstRect.left, stickerItem.dstRect.top);
        stickerItem.matrix.postScale(
            width / (float) bitmap.getWidth(),
            height / (float) bitmap.getHeight(),
            stickerItem.dstRect.left,
            stickerItem.dstRect.top);

        stickerItem.initWidth = stickerItem.dstRect.width();
        stickerItem.isDrawHelpTool = true;
        stickerItem.helpBox = new RectF(stickerItem.dstRect);

        stickerItem.updateHelpBox();

        stickerItem.helpToolsRect = new Rect(0, 0, StickerItem.toolBitmap.getWidth(), StickerItem.toolBitmap.getHeight());
        // Delete handle is a 60x60 box centered on the help box's top-left corner.
        stickerItem.deleteRect =
            new RectF(
                stickerItem.helpBox.left - 30.0F,
                stickerItem.helpBox.top - 30.0F,
                stickerItem.helpBox.left + 30.0F,
                stickerItem.helpBox.top + 30.0F);
        // Rotate handle is a 90x90 box centered on the help box's bottom-right corner; the detect
        // rectangles start as copies.
        stickerItem.rotateRect =
            new RectF(
                stickerItem.helpBox.right - 45,
                stickerItem.helpBox.bottom - 45,
                stickerItem.helpBox.right + 45,
                stickerItem.helpBox.bottom + 45);

        stickerItem.detectRotateRect = new RectF(stickerItem.rotateRect);
        stickerItem.detectDeleteRect = new RectF(stickerItem.deleteRect);

        // Hides the previous item's help tools so only the new sticker shows them.
        StickerItem lastStickerItem = stickerView.currentItem;
        if (lastStickerItem != null) {
          lastStickerItem.isDrawHelpTool = false;
        }

        // Incremented before the put, so keys start at 1 and each new sticker gets a fresh key.
        stickerView.itemCount += 1;
        stickerView.items.put(stickerView.itemCount, stickerItem);
        stickerView.invalidate();
      }
    }
  }
}
