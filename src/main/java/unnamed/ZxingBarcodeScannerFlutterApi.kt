/*
 * Sends scan errors to Flutter on a Pigeon channel and turns the reply into a Result for the
 * callback. The error goes out as a one-element list, encoded by the shared, lazily created codec.
 * A reply that is not a list means no channel answered. A list of more than one item carries a
 * code, a message and details, and anything else counts as success.
 */
package unnamed

import app.task.PigeonChannel
import messaging.BinaryMessenger
import messaging.ChannelCodec

/**
 * The Flutter side of the scanner, reached through [binaryMessenger].
 */
class ZxingBarcodeScannerFlutterApi(val binaryMessenger: BinaryMessenger, val messageChannelSuffix: String = "") {

    // The reply is read as BarcodeResultHandler.onReply reads it.
    fun onScanError(error: ScanError, callback: (Result<Unit>) -> Unit) {
        // A non-empty suffix such as "b" adds ".b", so separate instances use separate channels.
        val channelName = "dev.flutter.pigeon.zxing_barcode_scanner.ZxingBarcodeScannerFlutterApi.onScanError" +
            (if (messageChannelSuffix.length > 0) ".$messageChannelSuffix" else "")
        PigeonChannel(binaryMessenger, channelName, codec.value, null).send(listOf(error)) { list ->
            if (list !is List<*>) {
                val message = "Unable to establish connection on channel: '" + channelName + "'."
                callback(Result.failure(BarcodeMessage("channel-error", message, "")))
            } else if (list.size > 1) {
                callback(Result.failure(BarcodeMessage(list[0] as String, list[1] as String, list[2] as String?)))
            } else {
                callback(Result.success(Unit))
            }
        }
    }

    companion object {
        val codec = lazy { ChannelCodec() }
    }
}
