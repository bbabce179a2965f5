/*
 * Receives a channel reply, either raw or decoded once PigeonChannel has wrapped the callback.
 */
package messaging

fun interface MessageCallback {
    fun onReply(list: Any?)
}
