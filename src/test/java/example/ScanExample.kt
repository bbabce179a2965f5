/*
 * Builds the fakes the scanner tests share and runs one scan end to end. The fakes are an activity
 * with a back-facing camera, a messenger that records each send, and a QR frame fed straight to
 * the analyzer. scanFrame waits for the analysis executor and the main looper, so results are
 * recorded by the time it returns.
 */
package example

import activity.ActivityHost
import android.graphics.Bitmap
import android.graphics.Color
import android.hardware.camera2.CameraCharacteristics
import android.hardware.camera2.CameraManager
import android.os.Looper
import barcodescan.ScannerConfig
import barcodescan.ScannerView
import com.google.zxing.BarcodeFormat
import com.google.zxing.qrcode.QRCodeWriter
import java.util.concurrent.TimeUnit
import messaging.BinaryMessenger
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowCameraCharacteristics
import unnamed.ZxingBarcodeScannerFlutterApi
import zxingcpp.BarcodeReader

// Plays the hosts: the device with a back camera, the activity and the Flutter engine, whose
// messenger prints each channel with its decoded message and answers with an empty list.
fun hostWithCamera(): ActivityHost {
    val activity = Robolectric.buildActivity(ActivityHost::class.java).setup().get()
    val characteristics = ShadowCameraCharacteristics.newCameraCharacteristics()
    shadowOf(characteristics).set(CameraCharacteristics.LENS_FACING, CameraCharacteristics.LENS_FACING_BACK)
    shadowOf(activity.getSystemService(CameraManager::class.java)).addCamera("0", characteristics)
    return activity
}

fun messenger(received: MutableList<Pair<String, Any?>>) = BinaryMessenger { channel, message, callback ->
    val codec = ZxingBarcodeScannerFlutterApi.codec.value
    received.add(channel to codec.decodeMessage(message))
    println("$channel: ${received.last().second}")
    // The reply is an encoded empty list, which BarcodeResultHandler does not log as an error.
    callback?.onReply(codec.encodeMessage(listOf<Any?>()))
}

// Hands the camera's next frame, a QR code of [text], to the scanner and waits for what it sends.
fun scanFrame(scanner: ScannerView, text: String) {
    val matrix = QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, 200, 200)
    // The matrix is laid out row by row, so index it is column it % 200 of row it / 200. For
    // example, it = 401 maps to (1, 2).
    val pixels = IntArray(200 * 200) { if (matrix[it % 200, it / 200]) Color.BLACK else Color.WHITE }
    scanner.imageAnalysis!!.analyzerWrapper!!.analyze(Bitmap.createBitmap(pixels, 200, 200, Bitmap.Config.ARGB_8888))
    // Shutting down and awaiting the executor lets the decode finish, and idling the main looper
    // then lets the result be sent.
    scanner.analysisExecutor!!.shutdown()
    scanner.analysisExecutor!!.awaitTermination(10, TimeUnit.SECONDS)
    shadowOf(Looper.getMainLooper()).idle()
}

@RunWith(RobolectricTestRunner::class)
class ScanExample {
    @Test
    fun scan() {
        val received = ArrayList<Pair<String, Any?>>()
        val scanner = ScannerView(hostWithCamera(), ZxingBarcodeScannerFlutterApi(messenger(received)), ScannerConfig(BarcodeReader.Options()))
        scanFrame(scanner, "hello from the camera")
        assertEquals(
            listOf("dev.flutter.pigeon.zxing_barcode_scanner.ZxingBarcodeScannerFlutterApi.onScanSuccess" to listOf(listOf("hello from the camera"))),
            received
        )
    }
}
