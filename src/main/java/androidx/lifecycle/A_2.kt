package androidx.lifecycle

/**
 * A value with observers: setting it hands it to every observer.
 */
abstract class A_2 {
    val observers = LinkedHashSet<D_2>()
    var value: Any? = null
        set(value) {
            field = value
            for (observer in observers.toList()) {
                observer.onChanged(value)
            }
        }

    fun d() = value

    fun f(observer: D_2) {
        observers.add(observer)
    }

    fun i(observer: D_2) {
        observers.remove(observer)
    }
}
