/*
 * Hands out its surface and records an executor and a close listener; requestClose later posts the
 * close to that executor together with the listener.
 */
package processing

import android.view.Surface
import app.task.SwitchRunnable
import functions.OutputConsumer
import java.util.concurrent.Executor
import java.util.concurrent.atomic.AtomicReference

class SurfaceOutputHandle(val surface: Surface) {
    val closeListener = AtomicReference<OutputConsumer>()
    private var executor: Executor? = null

    fun getSurface(executor: Executor, listener: OutputConsumer): Surface {
        this.executor = executor
        closeListener.set(listener)
        return surface
    }

    fun requestClose() {
        // Before getSurface has been called there is no executor, so the close is skipped.
        executor?.execute(SwitchRunnable(21, this, closeListener))
    }
}
