/*
 * Adds a row to the platform media store through the application's ContentResolver and returns the
 * new row's Uri, or null.
 */
package media;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.net.Uri;
import android.os.Build;

import com.blankj.utilcode.util.Utils;

import kotlin.jvm.internal.Intrinsics;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class MediaStoreHelper {

    // Inserts only on API 29 and above; returns null otherwise or when no resolver is available
    @Nullable
    public static final Uri insertMedia(@NotNull String filename, @NotNull String relativePath, @NotNull String mimeType, @NotNull Uri uri) {
        Intrinsics.checkNotNullParameter(filename, "filename");
        Intrinsics.checkNotNullParameter(relativePath, "relativePath");
        // The relative_path column exists only from API 29, so the whole insert depends on this
        // check.
        if (Build.VERSION.SDK_INT >= 29) {
            ContentValues values = new ContentValues();
            // The keys are MediaStore column names. The filename fills both title and display
            // name, and uri chooses the collection the row goes into.
            values.put("relative_path", relativePath);
            values.put("title", filename);
            values.put("_display_name", filename);
            values.put("mime_type", mimeType);
            ContentResolver contentResolver = Utils.getApp().getContentResolver();
            if (contentResolver != null) {
                // insert can itself return null, and that null goes straight to the caller.
                return contentResolver.insert(uri, values);
            }
        }
        return null;
    }
}
