package video;

import android.view.View;

/** 可见性变化回调 */
public interface VisibilityListener {
  /**
   * 可见性变化时回调
   *
   * @param visibleView 目标 View
   * @param hasWindowFocus 状态标记
   */
  public abstract void onVisibilityChanged(View visibleView, boolean hasWindowFocus);
}
