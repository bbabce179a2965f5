/*
 * Receives each surface request; bindToLifecycle posts requests to it on the main thread.
 */
package app.task

fun interface SurfaceRequestHandler {
    fun onSurfaceRequested(request: OutputSurfaceRequest)
}
