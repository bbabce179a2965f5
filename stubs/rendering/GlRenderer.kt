// Stand-in for the GL renderer: it hands out texture ids, keeps the output surfaces and the latest
// transformation, and only counts its draws.
package rendering

import android.view.Surface

class GlRenderer {
    var initialized = false
    var glThread: Thread? = null
    val externalTextureId = 1
    val primaryTextureId = 2
    val secondaryTextureId = 3
    val outputSurfaces = HashSet<Surface>()
    var drawCount = 0
    var transformation: Any? = null

    fun init() {
        initialized = true
        glThread = Thread.currentThread()
    }

    fun registerOutputSurface(surface: Surface) {
        outputSurfaces.add(surface)
    }

    fun unregisterOutputSurface(surface: Surface) {
        outputSurfaces.remove(surface)
    }

    fun render(surface: Surface) {
        drawCount++
    }
}
