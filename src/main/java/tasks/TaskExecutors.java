/*
 * Computes pool sizes once from the processor count and provides an executor that runs work on the
 * Android main thread.
 */
package tasks;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.Executor;

/** 执行器帮助类：线程数常量，外加一个主线程执行器 */
public final class TaskExecutors {

  /** 单例 */
  public static final TaskExecutors INSTANCE = new TaskExecutors();
  // 核心线程数 = CPU数 + 1
  public static final int corePoolSize;
  // 最大线程数 = 2 * CPU数 + 1
  public static final int maxPoolSize;
  // 在主线程执行的执行器
  public final Executor mainThreadExecutor = new MainThreadExecutor();

  static {
    // For example, with 4 processors corePoolSize is 5 and maxPoolSize is 9.
    int availableProcessors = Runtime.getRuntime().availableProcessors();
    corePoolSize = availableProcessors + 1;
    maxPoolSize = availableProcessors * 2 + 1;
  }

  /**
   * 主线程执行器 <br>
   * 直接把 Runnable post 到主线程 looper 的消息队列即可
   */
  public static final class MainThreadExecutor implements Executor {
    /**
     * Posting defers the runnable to a later turn of the main loop, even when execute is called on
     * the main thread.
     */
    @Override
    public final void execute(Runnable runnable) {
      (new Handler(Looper.getMainLooper())).post(runnable);
    }
  }
}
