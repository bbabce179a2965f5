/*
 * Turns channel messages into byte buffers and back, so every message must be Serializable, as
 * ScanError is.
 */
package messaging

import java.io.ByteArrayInputStream
import java.io.ByteArrayOutputStream
import java.io.ObjectInputStream
import java.io.ObjectOutputStream
import java.nio.ByteBuffer

/**
 * Encodes channel messages with Java serialization.
 */
class ChannelCodec {
    fun encodeMessage(message: Any?): ByteBuffer {
        val bytes = ByteArrayOutputStream()
        // Closing the stream through use flushes it, so the bytes are complete before they are
        // copied.
        ObjectOutputStream(bytes).use { it.writeObject(message) }
        return ByteBuffer.wrap(bytes.toByteArray())
    }

    fun decodeMessage(message: ByteBuffer?): Any? {
        if (message == null) {
            return null
        }
        // Only the remaining bytes are read, and reading moves the buffer's position to its limit.
        val bytes = ByteArray(message.remaining())
        message.get(bytes)
        return ObjectInputStream(ByteArrayInputStream(bytes)).use { it.readObject() }
    }
}
