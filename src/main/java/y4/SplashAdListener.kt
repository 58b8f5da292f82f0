package y4

import com.ifmvo.togetherad.core.listener.SplashListener
import com.valvivia.dev.home.ad.ui.SplashActivity

/** Moves the splash on to the home screen once its ad is gone or none came. */
class SplashAdListener(private val activity: SplashActivity) : SplashListener {
    override fun onAdDismissed(providerType: String) {
        activity.postAdDelayed(0)
    }

    override fun onAdFailedAll(failedMsg: String?) {
        activity.postAdDelayed(0)
    }
}
