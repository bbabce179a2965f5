package unnamed

import android.util.Log
import messaging.BinaryMessenger
import messaging.FlutterException
import messaging.MessageCallback
import messaging.ValueSupplier

class BarcodeResultHandler : MessageCallback, ValueSupplier  {
    val variant: Int
    val channel: String

    /**
     * Sets variant to 0, so getOrThrow takes its else branch.
     */
    constructor(messenger: BinaryMessenger, channel: String) {
        this.variant = 0
        this.channel = channel
    }

    constructor(channel: String, variant: Int) {
        this.variant = variant
        this.channel = channel
    }

    /**
     * A list of two or more entries is read as code, message and details and logged as an error,
     * while a shorter list counts as success and logs nothing. Any other reply, null included, is
     * logged as a channel error naming this channel.
     */
    override fun onReply(list: Any?) {
        if (list is List<*>) {
            if (list.size > 1) {
                val code = list[0] as String
                val error = list[1] as String
                val errorDetails = list[2] as String?
                val failure = Result.failure<Unit>(BarcodeMessage(code, error, errorDetails)).exceptionOrNull()
                if (failure != null) {
                    Log.e(
                        "ZxingBarcodeScanner",
                        "Error sending codes to Flutter",
                        failure
                    )
                }
            } else {
                // Result.success carries no exception, so this branch never logs.
                val failure = Result.success(Unit).exceptionOrNull()
                if (failure != null) {
                    Log.e(
                        "ZxingBarcodeScanner",
                        "Error sending codes to Flutter",
                        failure
                    )
                }
            }
        } else {
            // For example, channel "scan" gives "Unable to establish connection on channel:
            // 'scan'."
            val error = "Unable to establish connection on channel: '" + channel + "'."
            val failure = Result.failure<Unit>(BarcodeMessage("channel-error", error, "")).exceptionOrNull()
            if (failure != null) {
                Log.e(
                    "ZxingBarcodeScanner",
                    "Error sending codes to Flutter",
                    failure
                )
            }
        }
    }
    
    /**
     * Every variant (0, 1, 2 or any other) throws a FlutterException carrying the channel name, so
     * this never returns a value.
     */
    override fun getOrThrow(): Any? = when (variant) {
        1 -> throw FlutterException(channel)
        2 -> throw FlutterException(channel)
        else -> throw FlutterException(channel)
    }
}
