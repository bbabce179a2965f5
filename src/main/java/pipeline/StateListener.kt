/*
 * Receives an updated value.
 */
package pipeline

fun interface StateListener {
    fun onUpdate(value: Any?)
}
