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

    public void printLog(int level, String tag, String msg) {
        String msg_sum = tag + "=> " + msg;
        // Every level goes out under one fixed tag, and the caller's tag only prefixes the
        // message. Unknown levels print as info.
        switch (level) {
            case Log.DEBUG:
                Log.d("HiAnalyticsSDK", msg_sum);
                break;
            case Log.ERROR:
                Log.e("HiAnalyticsSDK", msg_sum);
                break;
            case Log.INFO:
                Log.i("HiAnalyticsSDK", msg_sum);
                break;
            case Log.WARN:
                Log.w("HiAnalyticsSDK", msg_sum);
                break;
            default:
                Log.i("HiAnalyticsSDK", msg_sum);
                break;
        }
    }

    public boolean isLoggable(int i) {
        // Nothing prints while disabled. Otherwise only levels at or above level print, so debug
        // is dropped by default.
        return enabled && i >= level;
    }
}
