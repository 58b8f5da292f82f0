// Stand-in for TogetherAd's native express ad helper: there are no ads here, so a request reports that none came.
package com.ifmvo.togetherad.core.helper

import android.app.Activity
import android.view.ViewGroup
import com.ifmvo.togetherad.core.custom.express.BaseNativeExpressTemplate
import com.ifmvo.togetherad.core.listener.NativeExpressListener

class AdHelperNativeExpress(activity: Activity, private val alias: String, adCount: Int) {
    fun getExpressList(listener: NativeExpressListener?) {
        listener?.onAdFailedAll("no ad for $alias")
    }

    fun destroyAllExpressAd() {}

    companion object {
        /**
         * Shows nothing here, unlike TogetherAd, which renders the ad into the container.
         */
        fun show(adObject: Any?, container: ViewGroup?, template: BaseNativeExpressTemplate) {}

        fun destroyExpressAd(adObject: Any?) {}
    }
}
