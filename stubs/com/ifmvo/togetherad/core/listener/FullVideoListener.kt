// Stand-in for TogetherAd's full-screen video ad listener (TogetherAd is not served; ads are not rebuilt).
package com.ifmvo.togetherad.core.listener

interface FullVideoListener {
    fun onAdLoaded(providerType: String) {}
    fun onAdClose(providerType: String) {}
    fun onAdFailedAll(failedMsg: String?) {}
}
