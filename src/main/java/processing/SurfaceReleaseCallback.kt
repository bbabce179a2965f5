/*
 * Releases a request's input texture and surface and lowers the processor's input count.
 */
package processing

import android.graphics.SurfaceTexture
import android.view.Surface
import app.task.OutputSurfaceRequest

class SurfaceReleaseCallback(
    val processor: SurfaceProcessor,
    val request: OutputSurfaceRequest,
    val texture: SurfaceTexture,
    val surface: Surface
) : Runnable {
    override fun run() {
        // The request no longer holds a listener once its surfaces are released.
        request.transformationListener = null
        texture.release()
        surface.release()
        processor.inputSurfaceCount--
    }
}
