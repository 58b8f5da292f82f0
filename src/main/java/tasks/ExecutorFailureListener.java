/*
 * Adapts an OnFailureListener. On completion it posts to the executor only when the task neither
 * succeeded nor was canceled, then passes task.getException() to the listener under the lock.
 */
package tasks;

import java.util.concurrent.Executor;

import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.Task;
import taskapi.TaskListener;

/** Task完成回调，但是不一定成功，其实就是包了一层Runnable，抛到指定的线程执行 */
public final class ExecutorFailureListener<TResult> implements TaskListener<TResult> {

  /** 失败监听器，给调用者的监听器 */
  public OnFailureListener failureListener;

  /** 回调时使用的执行器 */
  public Executor executor;

  /** 同步锁 */
  public final Object lock = new Object();

  @Override
  public final void onComplete(Task<TResult> task) {
    // The task must be a TaskImpl, or the cast throws ClassCastException. A canceled task is also
    // unsuccessful, so the canceled check is what keeps cancellations away from the failure
    // listener.
    if (!task.isSuccessful() && !((TaskImpl) task).canceled) {
      // 只有失败且未取消时才执行
      executor.execute(
          new Runnable() {
            @Override
            public final void run() {
              synchronized (lock) {
                if (failureListener != null) {
                  failureListener.onFailure(task.getException());
                }
              }
            }
          });
    }
  }

  public ExecutorFailureListener(
      Executor executor, OnFailureListener onFailureListener) {
    this.failureListener = onFailureListener;
    this.executor = executor;
  }
}
