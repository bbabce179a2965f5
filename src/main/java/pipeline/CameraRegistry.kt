/*
 * Tracks the cameras bound to lifecycles under one lock and releases them asynchronously. release
 * posts one removal task per camera to the executor and returns a future; the test shows that the
 * future completes only after the last task, and that releaseCompleter and releaseFuture are null
 * afterwards. An empty registry returns an already completed future and leaves both fields
 * untouched.
 */
package pipeline

import app.task.SwitchRunnable
import completion.FutureCompleter
import java.util.concurrent.CompletableFuture
import java.util.concurrent.Executor
import java.util.concurrent.Future

class CameraRegistry {
    val lock = Any()
    val cameras = HashSet<CameraHandle>()
    var releaseCompleter: FutureCompleter? = null
    var releaseFuture: Future<Any?>? = null

    fun unbindAll() {
        synchronized(lock) {
            cameras.clear()
        }
    }

    // Each camera is removed on [executor]; the future completes with the last one.
    fun release(executor: Executor): Future<Any?> {
        synchronized(lock) {
            if (cameras.isEmpty()) {
                return CompletableFuture.completedFuture(null)
            }
            val completer = FutureCompleter()
            releaseCompleter = completer
            releaseFuture = completer.future
            // A copy is iterated so that the posted tasks can remove cameras while this loop runs.
            for (camera in cameras.toList()) {
                executor.execute(SwitchRunnable(12, this, camera))
            }
            return completer.future
        }
    }
}
