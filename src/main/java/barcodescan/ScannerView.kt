/*
 * Gathers the scanner's camera state: the selector starts on the back lens, while the provider,
 * reader, analysis use case, executor and camera start null until set. init fetches the camera
 * provider future and passes it, with this view, to the UI thread through SwitchRunnable kind 9.
 * ScanAnalyzer reads barcodeReader and activity from here, and every instance shares the single
 * resolutionPreset.
 */
package barcodescan

import android.app.Activity
import android.hardware.camera2.CameraCharacteristics
import androidx.lifecycle.MutableLiveData
import app.task.AnalysisUseCase
import app.task.LensSelector
import app.task.SwitchRunnable
import cameraprovider.CameraProviderHandle
import java.util.concurrent.ExecutorService
import pipeline.CameraHandle
import previewview.PreviewViewImpl
import unnamed.ZxingBarcodeScannerFlutterApi
import zxingcpp.BarcodeReader

/**
 * The scanner: creating it binds the back camera to [activity] and sends the codes it reads to
 * [flutterApi].
 */
class ScannerView(val activity: Activity, val flutterApi: ZxingBarcodeScannerFlutterApi, val config: ScannerConfig) {
    /**
     * Because this is LiveData, setting a new selector reaches every observer at once.
     */
    val cameraSelector = MutableLiveData().apply { value = LensSelector(CameraCharacteristics.LENS_FACING_BACK) }
    val previewView = PreviewViewImpl()
    var cameraProvider: CameraProviderHandle? = null
    var barcodeReader: BarcodeReader? = null
    var imageAnalysis: AnalysisUseCase? = null
    var analysisExecutor: ExecutorService? = null
    var camera: CameraHandle? = null

    init {
        activity.runOnUiThread(SwitchRunnable(9, this, CameraProviderHandle.getInstance(activity)))
    }

    companion object {
        var resolutionPreset = ResolutionPreset(1280, 720)
    }
}
