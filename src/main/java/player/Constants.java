/*
 * Static holder of defaultValue, which is set to 0 when the class loads.
 */
package player;

import android.os.Environment;

public class Constants {
    public static final int defaultValue;

    static {
        defaultValue = 0;
        Environment.getExternalStorageDirectory().getPath();
    }
}
