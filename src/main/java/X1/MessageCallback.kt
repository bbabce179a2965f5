package X1

fun interface MessageCallback {
    fun onReply(list: Any?)
}
