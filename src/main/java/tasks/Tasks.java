package tasks;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.ExecutionException;

import com.google.android.gms.tasks.OnCanceledListener;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.gms.tasks.Task;

/** Task 的工具方法 */
public final class Tasks {
  /**
   * Blocks until the task completes, then returns its result; a failed or canceled task throws
   * ExecutionException.
   */
  public static final <TResult> TResult await(Task<TResult> task)
          throws ExecutionException, InterruptedException {
    if (!task.isComplete()) {
      // The listener runs on the thread that completes the task, so no other thread is needed.
      AwaitListener<TResult> listener = new AwaitListener<>();
      task.addOnSuccessListener(Runnable::run, listener);
      task.addOnFailureListener(Runnable::run, listener);
      task.addOnCanceledListener(Runnable::run, listener);
      listener.latch.await();
    }
    if (!task.isSuccessful()) {
      throw new ExecutionException(task.getException());
    } else {
      // 要是成功了直接返回
      return task.getResult();
    }
  }

  /** 任务执行完成时的回调 */
  public static final class AwaitListener<TResult>
          implements OnFailureListener, OnSuccessListener<TResult>, OnCanceledListener {

    /**
     * The count is one, so whichever of onSuccess, onFailure or onCanceled arrives first releases
     * waiters.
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

    @Override
    public final void onCanceled() {
      this.latch.countDown();
    }
  }
}
