/*
 * Holds the current surface request, its size and a cancellable pending operation, set on the main
 * thread.
 */
package previewview

import android.os.CancellationSignal
import android.util.Size
import app.task.OutputSurfaceRequest

class SurfaceViewHandler {
    var surfaceRequest: OutputSurfaceRequest? = null
    var surfaceSize: Size? = null
    var pendingOperation: CancellationSignal? = null
}
