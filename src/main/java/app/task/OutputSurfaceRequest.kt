package app.task

import android.util.Size
import android.view.Surface
import java.util.concurrent.Executor

/**
 * A request for a surface of [resolution]. The camera draws into [surface] and calls [release]
 * when done with it.
 */
class OutputSurfaceRequest(val resolution: Size, val isPrimary: Boolean = true) {
    var transformationListener: ((Any?) -> Unit)? = null
    var surface: Surface? = null
    private var releaseCallback: Runnable? = null

    fun setTransformationListener(executor: Executor, listener: (Any?) -> Unit) {
        transformationListener = { transformation -> executor.execute { listener(transformation) } }
    }

    fun provideSurface(surface: Surface, executor: Executor, releaseCallback: Runnable) {
        this.surface = surface
        this.releaseCallback = Runnable { executor.execute(releaseCallback) }
    }

    fun release() {
        releaseCallback?.run()
    }
}
