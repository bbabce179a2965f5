/*
 * Holds a preview's options and the handler that bindToLifecycle asks for a surface of the
 * configured size.
 */
package app.task

import pipeline.OptionsSnapshot

class PreviewUseCase(val config: OptionsSnapshot) {
    var surfaceRequestHandler: SurfaceRequestHandler? = null

    fun setSurfaceProvider(provider: SurfaceRequestHandler) {
        surfaceRequestHandler = provider
    }
}
