package tasks;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.ExecutionException;

import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.gms.tasks.Task;

/** Task 的工具方法 */
public final class Tasks {
  /**
   * Checks the task's current state without waiting, so an unfinished or canceled task also throws
   * ExecutionException.
   */
  public static final <TResult> TResult await(Task<TResult> task) throws ExecutionException {
    if (!task.isSuccessful()) {
      throw new ExecutionException(task.getException());
    } else {
      // 要是成功了直接返回
      return task.getResult();
    }
  }

  /** 任务执行完成时的回调 */
  public static final class AwaitListener<TResult>
          implements OnFailureListener, OnSuccessListener<TResult> {

    /**
     * The count is one, so whichever of onSuccess or onFailure arrives first releases waiters.
     */
    public final CountDownLatch latch = new CountDownLatch(1);

    @Override
    public final void onSuccess(TResult result) {
      this.latch.countDown();
    }

    @Override
    public final void onFailure(Exception e) {
      this.latch.countDown();
    }
  }
}
