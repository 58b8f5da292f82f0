/*
 * Plain mutable settings the trimmer reads; JvmField lets Java code use the fields directly. The
 * handle sizes are converted from dp to pixels once, when the object is built.
 */
package trimmer

import com.blankj.utilcode.util.SizeUtils

/**
 * How the trimmer looks and what it holds: the strip has [segmentCount] thumbnails, [duration] is
 * the loaded video's length in milliseconds.
 */
class TrimmerConfig {
    @JvmField var segmentCount = 10
    @JvmField var handleWidth = SizeUtils.dp2px(12f)
    @JvmField var handleHeight = SizeUtils.dp2px(56f)
    @JvmField var primaryColor = "#FFFFFF"
    @JvmField var secondaryColor = "#FFC107"
    @JvmField var strokeWidthDp = 2f
    @JvmField var maxDuration = Long.MAX_VALUE
    @JvmField var duration = 0L
}
