/*
 * Lets a worker thread load pages while the screen moves on: a newer session only has to change
 * current, and the older loop stops at its next load through the exception.
 */
package app.pages

import android.graphics.Bitmap
import android.media.MediaMetadataRetriever
import java.util.concurrent.CancellationException
import java.util.concurrent.Semaphore

/**
 * The running page-load session of the trimmer strip: page `id` is the frame at `id * frameStepUs`
 * of the video opened in [retriever]. A load for a session other than [current] fails, which ends
 * that older session's loop; [lock] is held while a session loads and released when it ends.
 */
object TrimmerSession {
    @JvmField
    val lock = Semaphore(1)

    @Volatile
    @JvmField
    var current = 0L

    @JvmField
    var retriever: MediaMetadataRetriever? = null

    @JvmField
    var frameStepUs = 1_000_000L

    fun load(id: Int, sessionId: Long): Bitmap? {
        if (sessionId != current) throw CancellationException("session $sessionId ended")
        // Example: with the default one-second step, page 3 asks for the sync frame closest to
        // 3,000,000 µs; with no retriever set, the page is null.
        return retriever?.getFrameAtTime(id * frameStepUs, MediaMetadataRetriever.OPTION_CLOSEST_SYNC)
    }
}
