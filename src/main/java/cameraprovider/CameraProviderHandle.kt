/*
 * Builds the camera provider from the CameraManager's lens facings and binds use cases to
 * lifecycle owners. getInstance reads the facing of every camera id, and a missing manager or
 * facing throws, then returns a future that is already completed. bindToLifecycle adds a new
 * CameraHandle to the shared registry under its lock, then asks each preview that has a surface
 * request handler for a surface. hasCamera checks only whether a selector's facing is among those
 * found.
 */
package cameraprovider

import android.content.Context
import android.hardware.camera2.CameraCharacteristics
import android.hardware.camera2.CameraManager
import android.os.Handler
import android.os.Looper
import android.util.Size
import androidx.lifecycle.LifecycleOwner
import app.task.LensSelector
import app.task.OutputSurfaceRequest
import app.task.PreviewUseCase
import app.task.SwitchRunnable
import futures.ProviderFuture
import pipeline.CameraHandle
import pipeline.CameraRegistry
import pipeline.ImageOutputOptions

/**
 * The device's cameras, by lens facing, and the cameras bound to lifecycles.
 */
class CameraProviderHandle(val lensFacings: List<Int>) {
    val lifecycleCameras = CameraRegistry()

    fun hasCamera(selector: LensSelector) = selector.lensFacing in lensFacings

    // Each bound preview with a surface provider is asked for a surface of its selected size.
    fun bindToLifecycle(owner: LifecycleOwner, selector: LensSelector, vararg useCases: Any?): CameraHandle {
        val camera = CameraHandle()
        synchronized(lifecycleCameras.lock) {
            lifecycleCameras.cameras.add(camera)
        }
        for (useCase in useCases) {
            val provider = (useCase as? PreviewUseCase)?.surfaceRequestHandler ?: continue
            // The size comes from the preview's resolution selector option; the cast throws unless
            // that option holds a Size.
            val size = useCase.config.options[ImageOutputOptions.resolutionSelectorOption] as Size
            // Posting to the main looper runs the handler on the main thread whatever thread
            // binds.
            Handler(Looper.getMainLooper()).post(SwitchRunnable(4, provider, OutputSurfaceRequest(size)))
        }
        return camera
    }

    companion object {
        fun getInstance(context: Context): ProviderFuture {
            val manager = context.getSystemService(CameraManager::class.java)!!
            val facings = manager.cameraIdList.map {
                manager.getCameraCharacteristics(it).get(CameraCharacteristics.LENS_FACING)!!
            }
            return ProviderFuture().apply { complete(CameraProviderHandle(facings)) }
        }
    }
}
