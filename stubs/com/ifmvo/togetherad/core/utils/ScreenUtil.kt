// Stand-in for TogetherAd's screen size helper (TogetherAd is not served).
package com.ifmvo.togetherad.core.utils

import android.content.Context

object ScreenUtil {
    fun getDisplayMetricsWidth(context: Context): Int = context.resources.displayMetrics.widthPixels

    fun getDisplayMetricsHeight(context: Context): Int = context.resources.displayMetrics.heightPixels
}
