// Stand-in for TogetherAd's splash ad listener (TogetherAd is not served; ads are not rebuilt).
package com.ifmvo.togetherad.core.listener

interface SplashListener {
    fun onAdDismissed(providerType: String) {}
    fun onAdFailedAll(failedMsg: String?) {}
}
