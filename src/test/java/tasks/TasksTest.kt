/*
 * Checks that Tasks.await blocks the calling thread until a task is completed from another thread
 * after 200 ms. A success returns its value, and a failure is thrown as an ExecutionException
 * whose cause is the very exception that was set.
 */
package tasks

import com.google.android.gms.tasks.TaskCompletionSource
import org.junit.Assert.assertEquals
import org.junit.Assert.assertSame
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import java.util.concurrent.ExecutionException

@RunWith(RobolectricTestRunner::class)
class TasksTest {

    @Test
    fun awaitBlocksUntilTheTaskSucceedsOrFails() {
        val ok = TaskCompletionSource<String>()
        Thread { Thread.sleep(200); ok.setResult("done") }.start()
        assertEquals("done", Tasks.await(ok.task))

        val failed = TaskCompletionSource<String>()
        val error = IllegalStateException("no")
        Thread { Thread.sleep(200); failed.setException(error) }.start()
        val thrown = runCatching { Tasks.await(failed.task) }.exceptionOrNull()
        // assertSame checks identity, so the cause must be the same exception instance, not a
        // copy.
        assertSame(error, (thrown as ExecutionException).cause)
    }
}
