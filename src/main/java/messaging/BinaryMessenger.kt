package messaging

import java.nio.ByteBuffer

/**
 * The Flutter engine's side of the channels.
 */
fun interface BinaryMessenger {
    fun send(channel: String, message: ByteBuffer?, callback: MessageCallback?)
}
