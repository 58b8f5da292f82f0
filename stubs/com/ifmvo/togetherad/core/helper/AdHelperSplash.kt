// Stand-in for TogetherAd's splash ad helper: there are no ads here, so the splash hears at once that none came.
package com.ifmvo.togetherad.core.helper

import android.app.Activity
import android.view.ViewGroup
import com.ifmvo.togetherad.core.listener.SplashListener

object AdHelperSplash {
    fun show(activity: Activity, alias: String, container: ViewGroup?, listener: SplashListener?) {
        listener?.onAdFailedAll("no ad for $alias")
    }
}
