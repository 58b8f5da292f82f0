/*
 * Calls a Callable and completes a TaskCompletionSource with its return value or, if it throws an
 * Exception, with that exception.
 */
package tasks;

import java.util.concurrent.Callable;

import com.google.android.gms.tasks.TaskCompletionSource;

public final class CallTaskRunnable implements Runnable {

  /** 用于设置任务结果或异常 */
  public final TaskCompletionSource source;

  /** Task执行类 */
  public final Callable callable;

  public CallTaskRunnable(Tasks tasks, TaskCompletionSource taskCompletionSource, Callable callable) {
    this.source = taskCompletionSource;
    this.callable = callable;
  }

  /** 执行并把结果设置给 source，出现异常时设置异常 */
  @Override
  public final void run() {
    try {
      // 执行后把结果设置给 source
      this.source.setResult(callable.call());
    } catch (Exception e) {
      // Only Exception is caught; an Error thrown by call propagates and leaves the source
      // uncompleted.
      this.source.setException(e);
    }
  }
}
