/*
 * Counts live surfaces and logs their creation and termination. Creating a surface increments both
 * shared counters, logs them and records the creation stack trace. When terminationFuture
 * completes, normally or exceptionally, that trace is handed to SwitchRunnable kind 13, which the
 * test shows logging either the terminated counts or an unexpected termination.
 */
package pipeline

import android.util.Log
import app.task.SwitchRunnable
import java.util.concurrent.CompletableFuture
import java.util.concurrent.atomic.AtomicInteger

/**
 * A surface that is counted while it lives; its termination is logged with where it was created.
 */
class ManagedSurface {
    val lock = Any()
    var closed = false
    var useCount = 0
    val terminationFuture = CompletableFuture<Any?>()

    init {
        printCounts("Surface created", usedCount.incrementAndGet(), totalCount.incrementAndGet())
        val creationStackTrace = Log.getStackTraceString(Exception())
        terminationFuture.whenComplete { _, _ -> SwitchRunnable(13, this, creationStackTrace).run() }
    }

    fun printCounts(message: String, used: Int, total: Int) {
        Log.d("DeferrableSurface", "$message[total_surfaces=$total, used_surfaces=$used]($this)")
    }

    fun close() {
        synchronized(lock) {
            closed = true
            if (useCount == 0) {
                // If useCount is above zero, the future stays pending after close.
                terminationFuture.complete(null)
            }
        }
    }

    companion object {
        val usedCount = AtomicInteger()
        val totalCount = AtomicInteger()
    }
}
