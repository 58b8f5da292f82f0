package video;

/**
 * 日志接口，提供不同级别的日志记录功能，包括详细、调试、信息和警告级别
 */
public interface AdLogger {
  /** 记录详细级别的日志 */
  public abstract void logVerbose(String s, Object... args);

  /** 记录调试级别的日志 */
  public abstract void logDebug(String s, Object... args);

  /** 记录信息级别的日志 */
  public abstract void logInfo(String s, Object... args);

  /** 记录警告级别的日志 */
  public abstract void logWarning(String s, Object... args);
}
