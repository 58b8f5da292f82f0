/*
 * Declared as a fun interface, so a Kotlin lambda can serve as the callback.
 */
package app.pages

import android.graphics.Bitmap

/** Receives each page (frame) of the trimmer strip on the main thread as soon as it loads. */
fun interface PageCallback {
    fun onLoaded(page: Bitmap?)
}
