/*
 * Adapts an OnCompleteListener to TaskListener. Every completion, whether success, failure or
 * cancel, is posted to the given executor and delivered under a private lock.
 */
package tasks;

import java.util.concurrent.Executor;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import taskapi.TaskListener;

/** 任务完成时在指定执行器上回调 */
public final class ExecutorCompleteListener<TResult> implements TaskListener<TResult> {

  /** 给外部调用者的侦听器 */
  public OnCompleteListener<TResult> listener;

  /** 回调侦听器时执行的执行器 */
  public Executor executor;

  /** 同步锁 */
  public final Object lock = new Object();

  public ExecutorCompleteListener(Executor executor, OnCompleteListener<TResult> listener) {
    this.listener = listener;
    this.executor = executor;
  }

  @Override
  public final void onComplete(Task<TResult> task) {
    // The null check runs under the lock on the executor thread, so a listener set to null through
    // the public field before that point is skipped.
    executor.execute(
            new Runnable() {
              @Override
              public final void run() {
                synchronized (lock) {
                  if (listener != null) {
                    listener.onComplete(task);
                  }
                }
              }
            }
    );
  }
}
