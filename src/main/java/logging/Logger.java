/*
 * Logging contract with tagged messages at verbose, debug, info and warning levels.
 */
package logging;

public interface Logger {
    void verbose(String tag, String message);

    void debug(String tag, String message);

    void info(String tag, String message);

    void warn(String tag, String message);
}
