/*
 * Callback contract for video playback: click, pause, ready, resume, start, error, complete,
 * replay, position and progress updates, and window size changes.
 */
package video;

/** 视频事件回调接口 */
public interface VideoEventListener {
  public abstract void onVideoClick();

  public abstract void onVideoPause();

  public abstract void onVideoReady();

  public abstract void onVideoResume();

  public abstract void onVideoStart();

  public abstract void onVideoError();

  public abstract void onVideoComplete();

  public abstract void onPositionChanged(int currentPosition, int videoDuration);

  public abstract void onVideoProgress(int maxProgress);

  public abstract void onVideoReplay();

  public abstract void onWindowSizeChanged(int w, int h);
}
