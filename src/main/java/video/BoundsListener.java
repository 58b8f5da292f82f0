package video;

/** 边界变化监听器 */
public interface BoundsListener {
  /** 边缘改变 */
  public abstract void onBoundsChanged(int left, int top, int right, int bottom);
}
