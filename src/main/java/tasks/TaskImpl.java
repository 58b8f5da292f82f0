/*
 * Task whose listeners are TaskListener adapters. The addOn methods wrap the caller's listener
 * with an executor, and addListener either queues the adapter or, if completed is already true,
 * calls it at once. notifyCompletionListeners calls each queued adapter and drops the list. The
 * adapters then check isSuccessful and canceled to decide whether to post the caller's callback.
 * State is read under lock, except canceled, which is volatile.
 */
package tasks;

import android.app.Activity;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.Executor;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.gms.tasks.Task;
import taskapi.TaskListener;

/** 任务实现，管理成功、失败、完成三类监听器 */
public final class TaskImpl<TResult> extends Task<TResult> {

  /** 异常 */
  public Exception exception;

  /** 结果 */
  public TResult result;

  /** 锁 */
  public final Object lock = new Object();

  /** 任务监听器集合 */
  public List<TaskListener<TResult>> listeners = new ArrayList<>();

  /** 任务是否完成 */
  public boolean completed;

  /** 任务是否取消 */
  public volatile boolean canceled;

  /** 使用默认执行器添加失败监听器 */
  @Override
  public final Task<TResult> addOnFailureListener(OnFailureListener listener) {
    // addOnFailureListener底层本质是创建了一个ExecutorFailureListener，类似于worker了，句柄为listener
    // 底层是把listener和executor包装起来放入了List<TaskListener<TResult>>
    addOnFailureListener(TaskExecutors.INSTANCE.mainThreadExecutor, listener);
    // With no executor given, callbacks go to the main-thread executor of TaskExecutors.
    return this;
  }

  /** 使用默认执行器添加成功监听器 */
  @Override
  public final Task<TResult> addOnSuccessListener(OnSuccessListener<? super TResult> listener) {
    addOnSuccessListener(TaskExecutors.INSTANCE.mainThreadExecutor, listener);
    return this;
  }

  /** 是否成功 */
  @Override
  public final boolean isSuccessful() {
    synchronized (lock) {
      // A task counts as successful only when it is completed, not canceled and has no exception;
      // a null result still counts.
      return completed && !canceled && exception == null;
    }
  }

  /** 添加监听器，如果任务已经完成，就会立刻回调给新加的listener， 如果还没完成，会先放集合里，等完成之后再执行 */
  public final Task<TResult> addListener(TaskListener<TResult> listener) {
    // The check and the queuing happen under one lock, and the immediate call is made after the
    // lock is released, so adapter code does not run while holding it.
    boolean executeNow = false;
    synchronized (lock) {
      executeNow = completed;
      // 任务还没结束，就先存到集合里，等后续任务结束再统一回调
      if (!executeNow) {
        listeners.add(listener);
      }
    }
    // 要是任务已经执行结束了，直接回调
    if (executeNow) {
      listener.onComplete(this);
    }
    return this;
  }

  /** 添加完成监听器与执行器 */
  @Override
  public final Task<TResult> addOnCompleteListener(
      Executor executor, OnCompleteListener<TResult> listener) {
    addListener(new ExecutorCompleteListener<>(executor, listener));
    return this;
  }

  /** 失败监听器与executor */
  @Override
  public final Task<TResult> addOnFailureListener(
      Executor executor, OnFailureListener listener) {
    addListener(new ExecutorFailureListener<>(executor, listener));
    return this;
  }

  /** 成功监听器与executor */
  @Override
  public final Task<TResult> addOnSuccessListener(
      Executor executor, OnSuccessListener<? super TResult> listener) {
    addListener(new ExecutorSuccessListener<>(executor, listener));
    return this;
  }

  /** 返回任务异常 */
  @Override
  public final Exception getException() {
    synchronized (lock) {
      return exception;
    }
  }

  /** 获取任务执行结果，有异常时包装成 RuntimeException 抛出 */
  @Override
  public final TResult getResult() {
    synchronized (lock) {
      if (exception != null) {
        throw new RuntimeException(exception);
      }
      return result;
    }
  }

  /** 通知现存在的任务完成事件 */
  public final void notifyCompletionListeners() {
    // Adapters run while the lock is held. The three adapters built by this class only post to
    // their executors here, so the caller's listeners run later, outside the lock.
    synchronized (lock) {
      Iterator<TaskListener<TResult>> iterator = listeners.iterator();
      while (iterator.hasNext()) {
        // A checked exception from onComplete is wrapped in a RuntimeException. Either kind stops
        // the loop, and the remaining listeners are not called.
        try {
          iterator.next().onComplete(this);
        } catch (RuntimeException e) {
          throw e;
        } catch (Exception e) {
          throw new RuntimeException(e);
        }
      }
      // 垃圾回收
      listeners = null;
    }
  }

  /** 是否完成 */
  @Override
  public final boolean isComplete() {
    synchronized (lock) {
      return completed;
    }
  }

  /** 是否取消 */
  @Override
  public final boolean isCanceled() {
    return canceled;
  }

  /** 获取结果，异常是给定类型时原样抛出 */
  @Override
  public final <X extends Throwable> TResult getResult(Class<X> exceptionType) throws X {
    synchronized (lock) {
      // isInstance is false for a null exception, so with no exception this falls through to
      // getResult. The nested synchronized call works because the lock is reentrant.
      if (exceptionType.isInstance(exception)) {
        throw exceptionType.cast(exception);
      }
      return getResult();
    }
  }

  /** 在主线程回调失败监听器 */
  @Override
  public final Task<TResult> addOnFailureListener(Activity activity, OnFailureListener listener) {
    // The activity is not used; the listener is registered like the plain overload, on the
    // main-thread executor.
    return addOnFailureListener(listener);
  }

  /** 在主线程回调成功监听器 */
  @Override
  public final Task<TResult> addOnSuccessListener(Activity activity, OnSuccessListener<? super TResult> listener) {
    return addOnSuccessListener(listener);
  }
}
