/*
 * Adapts Glide to the picture-selector library's image-loading interface. Folder thumbnails are
 * decoded as bitmaps, center-cropped and wrapped in rounded drawables. Grid cells load at 200x200
 * center-cropped, and the simple loadImage hands the URL straight to Glide. The full-preview
 * loadImage decodes a bitmap and then shows it either in the ordinary ImageView or, when the
 * library judges it a long image, in a subsampling view, keeping one of the two visible. It
 * reports loading state through the optional callback.
 */
package app.home;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.PointF;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.graphics.drawable.RoundedBitmapDrawable;
import androidx.core.graphics.drawable.RoundedBitmapDrawableFactory;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.request.target.BitmapImageViewTarget;
import com.bumptech.glide.request.target.ImageViewTarget;
import com.luck.picture.lib.engine.ImageEngine;
import com.luck.picture.lib.listener.OnImageCompleteCallback;
import com.luck.picture.lib.tools.MediaUtils;
import com.luck.picture.lib.widget.longimage.ImageSource;
import com.luck.picture.lib.widget.longimage.ImageViewState;
import com.luck.picture.lib.widget.longimage.SubsamplingScaleImageView;

public class GlideImageEngine implements ImageEngine {
    public static GlideImageEngine instance;

    @Override
    public void loadFolderImage(@NonNull Context context, @NonNull String url, @NonNull ImageView imageView) {
        // override(180, 180) fixes the requested size and sizeMultiplier(0.5f) halves it, so the
        // thumbnail is decoded at about 90x90 pixels and then center-cropped. The placeholder
        // shows until it arrives.
        RequestBuilder<Bitmap> requestBuilder = Glide.with(context)
                .asBitmap()
                .load(url)
                .override(180, 180)
                .centerCrop()
                .sizeMultiplier(0.5f)
                .placeholder(com.luck.picture.lib.R.drawable.picture_image_placeholder);
        requestBuilder.into(new BitmapImageViewTarget(imageView) {
                    @Override
                    protected void setResource(Bitmap resource) {
                        // Glide hands the bitmap here instead of setting it directly, so it can be
                        // wrapped in a drawable with corner radius 8 pixels before being placed in
                        // the view.
                        RoundedBitmapDrawable roundedDrawable =
                                RoundedBitmapDrawableFactory.create(context.getResources(), resource);
                        roundedDrawable.setCornerRadius(8);
                        imageView.setImageDrawable(roundedDrawable);
                    }
                    public void a(Object resource) {
                        Bitmap resource2 = (Bitmap)resource;
                        RoundedBitmapDrawable roundedDrawable =
                                RoundedBitmapDrawableFactory.create(context.getResources(), resource2);
                        roundedDrawable.setCornerRadius(8);
                        imageView.setImageDrawable(roundedDrawable);
                    }
                });
    }

    @Override
    public void loadGridImage(@NonNull Context context, @NonNull String url, @NonNull ImageView imageView) {
        // Grid cells request a 200x200 center crop. Glide sets the drawable itself, so unlike
        // folder images no corner rounding is applied.
        Glide.with(context)
                .load(url)
                .override(200, 200)
                .centerCrop()
                .placeholder(com.luck.picture.lib.R.drawable.picture_image_placeholder)
                .into(imageView);
    }

    @Override
    public void loadImage(@NonNull Context context, @NonNull String url, @NonNull ImageView imageView,
                          SubsamplingScaleImageView longImageView, OnImageCompleteCallback callback) {
        RequestBuilder<Bitmap> requestBuilder = Glide.with(context).asBitmap().load(url);
        // A custom target is used so the decoded bitmap can be routed to either view and the
        // loading callback driven from Glide's request lifecycle.
        requestBuilder.into(new ImageViewTarget<Bitmap>(imageView) {
            @Override
            public void onLoadStarted(@Nullable Drawable placeholder) {
                super.onLoadStarted(placeholder);
                // Shows whatever placeholder Glide supplies and signals the start of loading to
                // the callback when one was given.
                imageView.setImageDrawable(placeholder);
                if (callback != null) {
                    callback.onShowLoading();
                }
            }

            @Override
            public void onLoadFailed(@Nullable Drawable errorDrawable) {
                // A failure also hides the loading indicator, so the callback is not left showing
                // it.
                super.onLoadFailed(errorDrawable);
                imageView.setImageDrawable(errorDrawable);
                if (callback != null) {
                    callback.onHideLoading();
                }
            }

            @Override
            protected void setResource(@Nullable Bitmap resource) {
                // Loading is hidden before the null check, so even a null bitmap ends the loading
                // state.
                if (callback != null) {
                    callback.onHideLoading();
                }
                if (resource != null) {
                    // When the library's isLongImg check on the bitmap's width and height passes,
                    // the subsampling view is shown and the ImageView hidden; otherwise the
                    // reverse, so only one of them is visible.
                    boolean isLongImage = MediaUtils.isLongImg(resource.getWidth(), resource.getHeight());
                    longImageView.setVisibility(isLongImage ? View.VISIBLE : View.GONE);
                    imageView.setVisibility(isLongImage ? View.GONE : View.VISIBLE);
                    if (isLongImage) {
                        // 加载长图
                        longImageView.setQuickScaleEnabled(true);
                        longImageView.setZoomEnabled(true);
                        longImageView.setDoubleTapZoomDuration(100);
                        // A center-crop minimum scale makes the long image fill the view at its
                        // lowest zoom. Quick-scale, zoom and a 100 ms double-tap animation allow
                        // closer inspection.
                        longImageView.setMinimumScaleType(SubsamplingScaleImageView.SCALE_TYPE_CENTER_CROP);
                        longImageView.setDoubleTapZoomDpi(SubsamplingScaleImageView.ZOOM_FOCUS_CENTER);
                        // cachedBitmap lets the subsampling view use the already decoded bitmap
                        // instead of loading the URL again. The initial state centres on image
                        // point (0, 0), so display begins at the image's top-left area.
                        longImageView.setImage(ImageSource.cachedBitmap(resource),
                                new ImageViewState(0, new PointF(0, 0), 0));
                    } else {
                        // 普通图片
                        imageView.setImageBitmap(resource);
                    }
                }
            }
        });
    }

    @Override
    public void loadImage(@NonNull Context context, @NonNull String url, @NonNull ImageView imageView) {
        // Plain load with Glide's defaults; no size, crop or placeholder is set here.
        Glide.with(context)
                .load(url)
                .into(imageView);
    }
}
