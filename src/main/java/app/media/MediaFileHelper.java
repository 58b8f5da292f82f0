/*
 * Lists MediaStore items whose folder path contains a given directory name, newest first, as
 * MediaEntry objects. A static initializer creates the shared instance and the default Movies
 * subfolder path from a string resource. A query runs only if READ_EXTERNAL_STORAGE is granted,
 * and otherwise returns an empty list. It filters on relative_path or _data depending on API
 * level, reads id, date and name from each row, and closes the cursor on both normal and failing
 * paths.
 */
package app.media;

import android.content.ContentUris;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;

import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.Utils;
import com.valvivia.dev.screen.recorder.R;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import model.MediaEntry;
import kotlin.jvm.internal.Intrinsics;
import com.permissionx.guolindev.PermissionX;

import org.jetbrains.annotations.NotNull;

public final class MediaFileHelper {

    @NotNull
    public static final MediaFileHelper instance;
    /**
     * Movies folder joined with the video directory name, e.g. "Movies" + separator + name.
     */
    @NotNull
    public static String defaultDirPath;

    @NotNull
    public static String getVideoDirName() {
        // Looked up from the application's resources on every call, so it follows the current
        // locale's string.
        String dirName = Utils.getApp().getString(R.string.app_video_dir_name);
        Intrinsics.checkNotNullExpressionValue(dirName, "getApp().getString(R.string.app_video_dir_name)");
        return dirName;
    }


    @NotNull
    public static String getImageDirName() {
        String dirName = Utils.getApp().getString(R.string.app_image_dir_name);
        Intrinsics.checkNotNullExpressionValue(dirName, "getApp().getString(R.string.app_image_dir_name)");
        return dirName;
    }

    // Bit 4 of defaultsMask selects the video directory name as the folder filter
    public static List queryMediaItems(MediaFileHelper helper, Uri contentUri, Integer ignored, String dirName, int defaultsMask) throws IOException {
        // When the mask has the value-4 bit set, the caller's dirName is replaced by the video
        // directory name; the public overload passes 0, so its dirName is used.
        if ((defaultsMask & 4) != 0) {
            dirName = helper.getVideoDirName();
        }

        ArrayList result = new ArrayList();
        String[] perms = new String[]{"android.permission.READ_EXTERNAL_STORAGE"};
        List granted = new ArrayList();

        for (int index = 0; index < perms.length; ++index) {
            String perm = perms[index];
            if (PermissionX.isGranted(Utils.getApp(), perm)) {
                granted.add(perm);
            }
        }

        // The query runs only if every listed permission was granted; otherwise the empty result
        // is returned.
        if (perms.length == granted.size()) {
            String[] cursorProjection = new String[]{"_id", "date_added", "_display_name"};
            // Wrapped for a LIKE match anywhere in the path, e.g. "Rec" also matches
            // "Movies/Recorder/"; any % or _ in dirName acts as a wildcard.
            String selectToken = "%" + dirName + "%";
            String selectScopedToken;
            // API 29 and later filter on the relative_path column, while older versions match the
            // absolute _data path.
            if (Build.VERSION.SDK_INT >= 29) {
                selectScopedToken = "relative_path like ? ";
            } else {
                selectScopedToken = "_data like ? ";
            }

            String[] selectionArgs = new String[]{selectToken};

            String sorting = "date_added DESC";
            Cursor cursor = Utils.getApp().getContentResolver().query(contentUri, cursorProjection, selectScopedToken, selectionArgs, sorting);
            if (cursor != null) {
                try {
                    int idColumn = cursor.getColumnIndex("_id");
                    int dateColumn = cursor.getColumnIndex("date_added");
                    int displayNameColumn = cursor.getColumnIndex("_display_name");
                    Object[] countLog = new Object[2];
                    countLog[0] = "FileHelper";
                    StringBuilder countMessage = new StringBuilder("Found cursor count=");
                    countMessage.append(cursor.getCount()).append(" items");
                    countLog[1] = countMessage.toString();
                    LogUtils.log(LogUtils.I, "", countLog);

                    while (cursor.moveToNext()) {
                        long id = cursor.getLong(idColumn);
                        Uri content = ContentUris.withAppendedId(contentUri, id);
                        Intrinsics.checkNotNullExpressionValue(content, "withAppendedId(uri, id)");
                        // date_added is in seconds, so it is scaled to milliseconds, e.g. 1,000 s
                        // becomes 1,000,000 ms.
                        long dateMillis = TimeUnit.SECONDS.toMillis(cursor.getLong(dateColumn));

                        // A null name or a failed read leaves "", so each entry gets a non-null
                        // name.
                        String displayName = "";
                        try {
                            displayName = cursor.getString(displayNameColumn);
                            if (displayName == null) {
                                displayName = "";
                            }
                        } catch (Exception nameError) {
                        }

                        MediaEntry entry = new MediaEntry(id, content, dateMillis, displayName);

                        result.add(entry);

                        LogUtils.i("FileHelper", Intrinsics.stringPlus("Added item: ", entry));
                    }

                } catch (Throwable error) {
                    try {
                        // On any error the cursor is closed before the error propagates, and the
                        // original error is kept if closing also fails.
                        throw error;
                    } finally {
                        kotlin.io.CloseableKt.closeFinally(cursor, error);
                    }
                }

                // This is the normal-path close once every row has been read.
                kotlin.io.CloseableKt.closeFinally(cursor, null);
            }
        }

        LogUtils.i("FileHelper", "Found List=" + result.size() + " items");
        return result;
    }

    /**
     * The MediaStore rows whose folder contains dirName, newest first; empty without the storage
     * permission.
     */
    @NotNull
    public static List<MediaEntry> queryMediaItems(Uri contentUri, String dirName) throws IOException {
        // Mask 0 leaves dirName as given, and the unused Integer argument is passed as null.
        return queryMediaItems(instance, contentUri, null, dirName, 0);
    }

    static {
        // The instance must exist before defaultDirPath is built, since that line calls through
        // it.
        instance = new MediaFileHelper();
        defaultDirPath = Environment.DIRECTORY_MOVIES + File.separator + instance.getVideoDirName();

        instance.getImageDirName();

    }
}
