package previewview

import android.os.Handler
import android.os.Looper
import app.task.SurfaceRequestHandler
import app.task.SwitchRunnable
import channel.ViewReference

class PreviewViewImpl {
    val surfaceViewHandler = SurfaceViewHandler()

    // Requests are taken on the main thread; one from another thread is posted there.
    val surfaceProvider = SurfaceRequestHandler { request ->
        if (Looper.myLooper() == Looper.getMainLooper()) {
            surfaceViewHandler.surfaceRequest = request
            surfaceViewHandler.surfaceSize = request.resolution
        } else {
            Handler(Looper.getMainLooper()).post(SwitchRunnable(25, ViewReference(this), request))
        }
    }
}
