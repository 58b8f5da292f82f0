/*
 * Sends the splash screen on to home at once, whether the ad was closed or every ad source failed.
 */
package com.valvivia.dev.home.ad.ui

import com.ifmvo.togetherad.core.listener.SplashListener

/** Moves the splash on to the home screen once its ad is gone or none came. */
class SplashAdListener(private val activity: SplashActivity) : SplashListener {
    override fun onAdDismissed(providerType: String) {
        activity.goHomeDelayed(0)
    }

    override fun onAdFailedAll(failedMsg: String?) {
        activity.goHomeDelayed(0)
    }
}
