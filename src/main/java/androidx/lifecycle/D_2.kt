package androidx.lifecycle

fun interface D_2 {
    fun onChanged(value: Any?)
}
