/*
 * Callback that receives each value set on a LiveData it observes.
 */
package androidx.lifecycle

fun interface Observer {
    fun onChanged(value: Any?)
}
