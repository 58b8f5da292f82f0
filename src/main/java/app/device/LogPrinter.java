/*
 * Prints messages to the Android log under one fixed tag, putting the caller's tag in front;
 * isLoggable gates output by an on switch and a minimum level.
 */
package app.device;

import android.util.Log;

/**
 * Log print class
 */
public class LogPrinter {
    /**
     * Whether logs are printed at all
     */
    public boolean enabled = false;

    /**
     * Lowest level that is printed
     */
    public int level = Log.INFO;

    public LogPrinter() {
    }

    /**
     * Levels not listed here print at info, and this method itself skips the enabled and level
     * checks.
     */
    public void printLog(int level, String tag, String msg) {
        String message = tag + "=> " + msg;
        switch (level) {
            case Log.DEBUG:
                Log.d("HiAnalyticsSDK", message);
                break;
            case Log.ERROR:
                Log.e("HiAnalyticsSDK", message);
                break;
            case Log.INFO:
                Log.i("HiAnalyticsSDK", message);
                break;
            case Log.WARN:
                Log.w("HiAnalyticsSDK", message);
                break;
            default:
                Log.i("HiAnalyticsSDK", message);
                break;
        }
    }

    public boolean isLoggable(int priority) {
        // With level INFO, DEBUG is dropped and WARN passes.
        return enabled && priority >= level;
    }
}
