/*
 * Static front for one shared LogPrinter: most methods print only when its isLoggable allows the
 * level, while the two Forced variants skip that gate and print whenever their arguments pass the
 * null checks.
 */
package app.device;

import android.util.Log;

/**
 * Log printing
 */
public class Logger {

    /**
     * Prints the corresponding log
     */
    public static LogPrinter logger = new LogPrinter();

    public static void logDebug(String tag, String msg) {
        if (logger.isLoggable(Log.DEBUG)) {
            logger.printLog(Log.DEBUG, tag, msg);
        }
    }

    public static void logInfoFormatted(String tag, String format, Object... args) {
        if (logger.isLoggable(Log.INFO)) {
            // Formatting runs only after the gate passes, so suppressed messages cost no
            // String.format call; a bad format still throws.
            String msg = String.format(format, args);
            logger.printLog(Log.INFO, tag, msg);
        }
    }

    public static void logError(String tag, String msg) {
        if (logger.isLoggable(Log.ERROR) && msg != null) {
            logger.printLog(Log.ERROR, tag, msg);
        }
    }

    public static void logInfo(String tag, String msg) {
        if (logger.isLoggable(Log.INFO) && msg != null) {
            logger.printLog(Log.INFO, tag, msg);
        }
    }

    public static void logWarn(String tag, String msg) {
        if (logger.isLoggable(Log.WARN) && msg != null) {
            logger.printLog(Log.WARN, tag, msg);
        }
    }

    public static void logInfoForced(String tag, String msg) {
        // Prints at info even when logging is disabled, but needs both tag and msg non-null.
        if (tag != null && msg != null) {
            logger.printLog(Log.INFO, tag, msg);
        }
    }

    public static void logWarnForced(String tag, String msg) {
        if (msg != null) {
            logger.printLog(Log.WARN, tag, msg);
        }
    }

}
