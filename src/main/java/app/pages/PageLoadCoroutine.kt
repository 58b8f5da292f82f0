/*
 * Loads the given page ids in list order on the IO dispatcher and hands each loaded page to the
 * callback on the main thread.
 */
package app.pages

import java.util.concurrent.CancellationException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class PageLoadCoroutine(
    private val ids: ArrayList<Int>,
    private val sessionId: Long,
    private val callback: PageCallback
) {

    suspend fun run() {
        withContext(Dispatchers.IO) {
            try {
                for (id in ids) {
                    val page = TrimmerSession.load(id, sessionId)
                    // Each load waits until the callback for the previous page returns.
                    withContext(Dispatchers.Main) {
                        callback.onLoaded(page)
                    }
                }
            } catch (ignored: CancellationException) {
                // An ended session stops here; any other failure reaches the caller.
            } finally {
                // Runs on every exit, whether success, cancellation or another failure, so the
                // lock is released whenever the loop stops.
                TrimmerSession.lock.release()
            }
        }
    }
}
