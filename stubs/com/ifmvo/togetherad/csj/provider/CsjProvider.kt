// Stand-in for TogetherAd's CSJ ad provider settings (TogetherAd is not served; ads are not rebuilt): it keeps what is set.
package com.ifmvo.togetherad.csj.provider

import com.ifmvo.togetherad.core.custom.splashSkip.SplashSkipViewSimple2

class CsjProvider {
    object Splash {
        var customSkipView: SplashSkipViewSimple2? = null
            private set
        var imageAcceptedSize = intArrayOf(0, 0)
            private set

        fun setCustomSkipView(view: SplashSkipViewSimple2?) {
            customSkipView = view
        }

        fun setImageAcceptedSize(width: Int, height: Int) {
            imageAcceptedSize = intArrayOf(width, height)
        }
    }
}
