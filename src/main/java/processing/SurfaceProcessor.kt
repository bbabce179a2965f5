/*
 * Runs a renderer on a dedicated HandlerThread: glExecutor posts work to that thread's handler,
 * and renderer init is queued there first, so it comes before any work posted later. Each
 * available input frame is rendered into every registered output surface, in the order the outputs
 * were added. inputSurfaceCount is lowered by the release callbacks.
 */
package processing

import android.graphics.SurfaceTexture
import android.os.Handler
import android.os.HandlerThread
import android.view.Surface
import java.util.concurrent.Executor
import rendering.GlRenderer

/**
 * Draws each input frame into every output surface, on its own GL thread.
 */
open class SurfaceProcessor : SurfaceTexture.OnFrameAvailableListener {
    /**
     * The thread is started at construction so that its looper exists for glHandler.
     */
    val glThread = HandlerThread("GL Thread").apply { start() }
    val glHandler = Handler(glThread.looper)
    val glExecutor = Executor { glHandler.post(it) }
    val renderer = GlRenderer()
    val outputSurfaces = LinkedHashMap<SurfaceOutputHandle, Surface>()
    var inputSurfaceCount = 0

    init {
        glExecutor.execute { renderer.init() }
    }

    override fun onFrameAvailable(texture: SurfaceTexture) {
        for (surface in outputSurfaces.values) {
            renderer.render(surface)
        }
    }
}
