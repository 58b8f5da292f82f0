/*
 * Four callbacks: a failure with a nullable message, a non-null list of loaded ads, onAdFailedAll,
 * and close.
 */
package ads;

import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public interface NativeExpressCallback {

  void onAdFailed(@Nullable String errorMsg);

  void onAdLoaded(@NotNull List<?> adList);

  void onAdFailedAll();

  /** 广告关闭时回调 */
  void onAdClosed();
}
