/*
 * Holds what one screenshot capture needs: a context, options, an optional media projection and an
 * optional listener. ImageSaver reads the options, context and listener from it, and
 * CleanupRunnable reads the listener to report the outcome.
 */
package app.recorder.core;

import android.content.Context;
import android.media.projection.MediaProjection;
import android.net.Uri;

import com.valvivia.recorder.config.Options;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

@SuppressWarnings("ConstantConditions")
public final class CaptureSession {

    public final @NotNull Options options;
    public final @NotNull Context context;
    public @Nullable
    final
    ResultListener callback;
    public @Nullable MediaProjection mediaProjection;

    public CaptureSession(@NotNull Context context, @NotNull Options options,
                   @Nullable MediaProjection mediaProjection,
                   @Nullable ResultListener callback) {
        this.context = context;
        this.options = options;
        this.mediaProjection = mediaProjection;
        this.callback = callback;
    }

    /**
     * ImageSaver calls onImageSaved after the JPEG is written, and CleanupRunnable calls
     * onCancelled. Both pass whatever the Uri and path holders contain, so either argument may be
     * null.
     */
    public interface ResultListener {
        void onImageSaved(@Nullable Uri uri, @Nullable String path);
        void onCancelled(@Nullable Uri uri, @Nullable String path);
    }
}
