/*
 * Receives each new value.
 */
package pipeline

fun interface StateObserver {
    fun onNewValue(value: Any?)
}
