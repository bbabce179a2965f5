/*
 * A SurfaceProcessor holding up to two input textures, primary and secondary.
 */
package rendering

import android.graphics.SurfaceTexture
import processing.SurfaceProcessor

class DualSurfaceProcessor : SurfaceProcessor() {
    var primaryTexture: SurfaceTexture? = null
    var secondaryTexture: SurfaceTexture? = null
}
