package androidx.lifecycle

/**
 * A value with observers: setting it hands it to every observer.
 */
abstract class LiveData {
    val observers = LinkedHashSet<Observer>()
    var value: Any? = null
        set(value) {
            field = value
            for (observer in observers.toList()) {
                observer.onChanged(value)
            }
        }

    fun observeForever(observer: Observer) {
        observers.add(observer)
    }

    fun removeObserver(observer: Observer) {
        observers.remove(observer)
    }
}
