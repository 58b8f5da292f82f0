/*
 * Callback reporting a screenshot's outcome: where it was saved, or why it failed.
 */
package capture

import android.net.Uri

/** Hears how a screenshot ended: saved under a uri or path, or failed. */
interface ScreenshotCallback {
    fun onSaved(uri: Uri?, path: String?)

    fun onError(error: Throwable?)
}
