package nativead;

import com.ifmvo.togetherad.core.custom.express.BaseNativeExpressTemplate;

/** The template a native ad is shown with. */
public final class NativeAdTemplate extends BaseNativeExpressTemplate {
}
