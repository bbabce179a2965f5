/*
 * A serializable scan error, so ChannelCodec can encode it for Flutter.
 */
package unnamed

import java.io.Serializable

data class ScanError(val code: String, val message: String?, val details: String?) : Serializable
