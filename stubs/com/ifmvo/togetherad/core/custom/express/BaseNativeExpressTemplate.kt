// Stand-in for TogetherAd's native express ad template (TogetherAd is not served; ads are not rebuilt).
package com.ifmvo.togetherad.core.custom.express

abstract class BaseNativeExpressTemplate
