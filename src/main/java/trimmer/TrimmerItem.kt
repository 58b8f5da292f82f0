package trimmer

import android.graphics.Bitmap

/** One thumbnail of the trimmer's strip: the frame at [timeUs]. */
class TrimmerItem(@JvmField val timeUs: Long, @JvmField val bitmap: Bitmap?)
