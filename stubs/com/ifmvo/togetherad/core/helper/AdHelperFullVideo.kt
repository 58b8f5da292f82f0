// Stand-in for TogetherAd's full-screen video ad helper: there are no ads here, so a load reports that none came.
package com.ifmvo.togetherad.core.helper

import android.app.Activity
import com.ifmvo.togetherad.core.listener.FullVideoListener

class AdHelperFullVideo(activity: Activity, private val alias: String, private val listener: FullVideoListener?) {
    fun load() {
        listener?.onAdFailedAll("no ad for $alias")
    }

    /**
     * Does nothing here, unlike TogetherAd, which plays the loaded video ad.
     */
    fun show() {}
}
