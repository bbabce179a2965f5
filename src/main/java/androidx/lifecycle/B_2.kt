package androidx.lifecycle

// A mediator's source entry: values of [a] are passed on to [b].
class B_2(val a: A_2, val b: D_2) : D_2 {
    override fun onChanged(value: Any?) {
        b.onChanged(value)
    }
}
