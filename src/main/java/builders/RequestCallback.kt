/*
 * Forwards each transformation reported for a surface request to the processor's renderer,
 * replacing the previous one.
 */
package builders

import app.task.OutputSurfaceRequest
import processing.SurfaceProcessor

class RequestCallback(val kind: Int, val processor: SurfaceProcessor, val request: OutputSurfaceRequest) : (Any?) -> Unit {
    override fun invoke(transformation: Any?) {
        processor.renderer.transformation = transformation
    }
}
