/*
 * Reads and writes single strings in a private SharedPreferences file named by the caller. Writes
 * use apply, so they return before the value reaches disk.
 */
package app.device;

import android.content.Context;

/** Strings kept in the named SharedPreferences file. */
public class PreferenceUtils {
    public static String getString(Context context, String file, String key, String defValue) {
        return context.getSharedPreferences(file, Context.MODE_PRIVATE).getString(key, defValue);
    }

    public static void putString(Context context, String file, String key, String value) {
        context.getSharedPreferences(file, Context.MODE_PRIVATE).edit().putString(key, value).apply();
    }
}
