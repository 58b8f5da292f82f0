package ads;

import com.ifmvo.togetherad.core.helper.AdHelperFullVideo;

import org.jetbrains.annotations.Nullable;

/** 全屏广告的持有者容器 */
public final class FullVideoAdHolder {

  /** 全屏视频广告 */
  @Nullable public static AdHelperFullVideo fullVideoAd;

  /** 是否已加载好 */
  public static boolean ready;
}
