/*
 * Sends messages on one named Flutter channel through the messenger, encoding them and decoding
 * replies with the same codec.
 */
package app.task

import java.nio.ByteBuffer
import messaging.BinaryMessenger
import messaging.ChannelCodec
import messaging.MessageCallback

class PigeonChannel(val messenger: BinaryMessenger, val name: String, val codec: ChannelCodec, val taskQueue: Any?) {
    // The reply is decoded before it reaches [reply].
    fun send(message: Any?, reply: MessageCallback?) {
        // A null reply stays null, so no decoding wrapper is built.
        val callback = if (reply == null) null else MessageCallback { reply.onReply(codec.decodeMessage(it as ByteBuffer?)) }
        messenger.send(name, codec.encodeMessage(message), callback)
    }
}
