/*
 * Mutable flag set from the running API level; callers may override it.
 */
package flags

import android.os.Build

/** Recorder switches. Pause and resume need MediaRecorder.pause/resume, from API 24. */
object RecorderFlags {
    @JvmField
    var pauseSupported: Boolean = Build.VERSION.SDK_INT >= Build.VERSION_CODES.N
}
