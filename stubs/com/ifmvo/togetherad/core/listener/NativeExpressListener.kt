// Stand-in for TogetherAd's native express ad listener (TogetherAd is not served; ads are not rebuilt).
package com.ifmvo.togetherad.core.listener

interface NativeExpressListener {
    fun onAdStartRequest(providerType: String) {}
    fun onAdLoaded(providerType: String, adList: List<Any>) {}
    fun onAdRenderSuccess(providerType: String, ad: Any?) {}
    fun onAdRenderFail(providerType: String, ad: Any?) {}
    fun onAdShow(providerType: String, ad: Any?) {}
    fun onAdFailed(providerType: String, errorMsg: String?) {}
    fun onAdClicked(providerType: String, ad: Any?) {}
    fun onAdClosed(providerType: String, ad: Any?) {}
    fun onAdFailedAll(errorMsg: String?) {}
}
