/*
 * Releases one texture and its surface for the dual processor and lowers its input count, with no
 * request to clear.
 */
package rendering

import android.graphics.SurfaceTexture
import android.view.Surface

class DualSurfaceReleaseCallback(val processor: DualSurfaceProcessor, val texture: SurfaceTexture, val surface: Surface) : Runnable {
    override fun run() {
        texture.release()
        surface.release()
        processor.inputSurfaceCount--
    }
}
