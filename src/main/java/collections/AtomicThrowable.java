/*
 * Collects errors in one atomic reference without locks. The first error is stored as it is, and
 * later ones wrap the current value in a CompositeException. terminate swaps in the
 * ExceptionHelper.TERMINATED marker, so any later add is refused and returns false.
 */
package collections;

import java.util.concurrent.atomic.AtomicReference;

import io.reactivex.exceptions.CompositeException;
import io.reactivex.internal.util.ExceptionHelper;

/** 线程安全地累积异常，可被终止 */
public final class AtomicThrowable extends AtomicReference<Throwable> {
  /**
   * 新增一个异常
   *
   * @param error 异常
   * @return 是否添加成功（已终止时返回false）
   */
  public boolean addThrowable(Throwable error) {
    Throwable current;
    Throwable update;
    boolean added;
    // If another thread changes the value between get and compareAndSet, the CAS fails and the
    // loop reads it again, so no concurrent error is dropped.
    do {
      current = this.get();
      // case 1.1: 已终止，直接返回
      if (current == ExceptionHelper.TERMINATED) {
        added = false;
        return added;
      }

      if (current != null) {
        // case 1.2: 创建联合异常
        update = new CompositeException(current, error);
      } else {
        // case 1.3: 直接使用新异常（当前无异常时）
        update = error;
      }
      // 执行compareAndSet
    } while (!this.compareAndSet(current, update));
    added = true;
    return added;
  }

  /**
   * 终止：将状态置为终止标记
   *
   * @return 终止前的异常
   */
  public Throwable terminate() {
    Throwable current = this.get();
    Throwable result;
    if (current != ExceptionHelper.TERMINATED) {
      result = this.getAndSet(ExceptionHelper.TERMINATED);
    } else {
      result = current;
    }
    return result;
  }
}
