// Stand-in for TogetherAd's splash skip view (TogetherAd is not served; ads are not rebuilt).
package com.ifmvo.togetherad.core.custom.splashSkip

class SplashSkipViewSimple2
