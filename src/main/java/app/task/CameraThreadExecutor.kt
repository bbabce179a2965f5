/*
 * Forwards every command to an ExecutorService and keeps that service reachable, so a runtime
 * release can shut it down.
 */
package app.task

import java.util.concurrent.Executor
import java.util.concurrent.ExecutorService

class CameraThreadExecutor(val delegate: ExecutorService) : Executor {
    val lock = Any()

    override fun execute(command: Runnable) {
        delegate.execute(command)
    }
}
