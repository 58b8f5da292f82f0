/*
 * Has one abstract method, so a Java or Kotlin lambda can serve as the listener.
 */
package taskapi;

import com.google.android.gms.tasks.Task;

/** Told once when a task completes, whether it succeeded, failed or was canceled. */
public interface TaskListener<TResult> {
  void onComplete(Task<TResult> task);
}
