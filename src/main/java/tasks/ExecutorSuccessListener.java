/*
 * Adapts an OnSuccessListener. On completion it posts to the executor only for successful,
 * uncanceled tasks, and hands task.getResult() to the listener under the lock.
 */
package tasks;

import java.util.concurrent.Executor;

import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.gms.tasks.Task;
import taskapi.TaskListener;

/** 成功执行指定线程callback */
public final class ExecutorSuccessListener<TResult> implements TaskListener<TResult> {

  /** 成功监听器，给调用者的监听器 */
  public OnSuccessListener<? super TResult> successListener;

  /** 回调时使用的执行器 */
  public Executor executor;

  public final Object lock = new Object();

  /**
   * 任务完成时调用<br>
   * 只有成功且未取消时才回调成功监听器
   *
   * @param task 任务
   */
  @Override
  public final void onComplete(Task<TResult> task) {
    // The task must be a TaskImpl, or the cast throws ClassCastException. getResult is read later
    // on the executor thread; since success implies no exception, it returns the result rather
    // than throwing.
    if (task.isSuccessful() && !((TaskImpl) task).canceled) {
      // 要是成功，直接放executor去执行
      executor.execute(
          new Runnable() {
            @Override
            public final void run() {
              synchronized (lock) {
                if (successListener != null) {
                  successListener.onSuccess(task.getResult());
                }
              }
            }
          });
    }
  }

  public ExecutorSuccessListener(
      Executor executor, OnSuccessListener<? super TResult> onSuccessListener) {
    this.successListener = onSuccessListener;
    this.executor = executor;
  }
}
