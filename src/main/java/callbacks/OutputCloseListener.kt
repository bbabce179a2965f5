/*
 * Runs when an output surface closes: it drops the handle from the processor's outputs and
 * unregisters that surface from the renderer.
 */
package callbacks

import app.task.OutputEvent
import functions.OutputConsumer
import processing.SurfaceOutputHandle
import processing.SurfaceProcessor

class OutputCloseListener(val kind: Int, val processor: SurfaceProcessor, val output: SurfaceOutputHandle) : OutputConsumer {
    override fun accept(event: OutputEvent) {
        val surface = processor.outputSurfaces.remove(output)
        // A handle that was already removed yields null, so a repeated close does nothing.
        if (surface != null) {
            processor.renderer.unregisterOutputSurface(surface)
        }
    }
}
