/*
 * Listener for recorder lifecycle events. RecorderStateHandler calls each method as states arrive,
 * but only when a callback is set.
 */
package recorder;

import android.net.Uri;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public interface RecorderCallback {
    void onStart();

    void onPause();

    void onResume();

    void onError(int code, @NotNull String message);

    void onResult(int resultType, @Nullable Uri uri, @Nullable String path);
}
