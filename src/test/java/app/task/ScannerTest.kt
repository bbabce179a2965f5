/*
 * Checks the scanner against its Flutter channel. Without a camera, a run reports a camera error
 * and still sends the codes. Editing the reader formats takes effect on rebind. An out-of-range
 * rotation is refused. The reply handler logs only error replies. Messages sent through messenger
 * collect in received, which the scanner tests compare in send order.
 */
package app.task

import activity.ActivityHost
import barcodescan.ScannerConfig
import barcodescan.ScannerView
import cameraprovider.CameraProviderHandle
import com.google.zxing.BarcodeFormat
import example.hostWithCamera
import example.messenger
import example.scanFrame
import messaging.FlutterException
import org.junit.Assert.assertEquals
import org.junit.Assert.assertThrows
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowLog
import pipeline.AnalysisConfig
import pipeline.ImageOutputOptions
import pipeline.OptionsSnapshot
import unnamed.BarcodeResultHandler
import unnamed.ScanError
import unnamed.ZxingBarcodeScannerFlutterApi
import zxingcpp.BarcodeReader

@RunWith(RobolectricTestRunner::class)
class ScannerTest {
    /**
     * Prefix of each expected channel; the method name and any suffix follow after dots, as in
     * $channels.onScanError.main.
     */
    private val channels = "dev.flutter.pigeon.zxing_barcode_scanner.ZxingBarcodeScannerFlutterApi"
    /**
     * Holds each send as (channel, decoded arguments) in order; JUnit builds a fresh instance per
     * test, so every test starts with it empty.
     */
    private val received = ArrayList<Pair<String, Any?>>()

    @Test
    fun withoutCameraReportsErrorOnSuffixedChannels() {
        val activity = Robolectric.buildActivity(ActivityHost::class.java).setup().get()
        // The "main" given to the api is what shows up as the trailing .main on both expected
        // channels.
        val scanner = ScannerView(activity, ZxingBarcodeScannerFlutterApi(messenger(received), "main"), ScannerConfig(BarcodeReader.Options()))
        SwitchRunnable(8, scanner, arrayListOf("code")).run()
        assertEquals(
            listOf(
                "$channels.onScanError.main" to listOf(ScanError("CAMERA_ERROR", "Camera not available", "Camera not available")),
                "$channels.onScanSuccess.main" to listOf(listOf("code"))
            ),
            received
        )
    }

    @Test
    fun rebindTakesReaderSettings() {
        val activity = hostWithCamera()
        val scanner = ScannerView(activity, ZxingBarcodeScannerFlutterApi(messenger(received)), ScannerConfig(BarcodeReader.Options()))
        // The set is changed on the live config after the view is built, and only EAN_13 is
        // allowed. An empty received list therefore shows the rebind read the new set, since the
        // QR frame below then decodes to nothing.
        scanner.config.readerSettings.formats = setOf(BarcodeFormat.EAN_13)
        SwitchRunnable(9, scanner, CameraProviderHandle.getInstance(activity)).run()
        scanFrame(scanner, "not an EAN")
        assertEquals(listOf<Any>(), received)
    }

    @Test
    fun rotationMustBeASurfaceRotation() {
        val options = OptionsSnapshot()
        // 7 lies outside the Surface.ROTATION_ values, which run from 0 to 3, so validation throws
        // IllegalArgumentException.
        options.insertOption(ImageOutputOptions.rotationOption, 7)
        assertThrows(IllegalArgumentException::class.java) { ImageOutputOptions.validateConfig(AnalysisConfig(options)) }
    }

    @Test
    fun replyHandlerLogsErrorsOnly() {
        val handler = BarcodeResultHandler(messenger(received), "channel")
        // The replies are an empty list, a three-element error and null. Only the last two are
        // expected in the log, with codes "code" and "channel-error".
        handler.onReply(listOf<Any?>())
        handler.onReply(listOf("code", "message", null))
        handler.onReply(null)
        val logged = ShadowLog.getLogsForTag("ZxingBarcodeScanner").filter { it.msg == "Error sending codes to Flutter" }
        assertEquals(listOf("code", "channel-error"), logged.map { (it.throwable as unnamed.BarcodeMessage).code })
        // The FlutterException thrown here carries the channel name given to the handler as its
        // message.
        assertEquals("channel", assertThrows(FlutterException::class.java) { handler.getOrThrow() }.message)
    }
}
