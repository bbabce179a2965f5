/*
 * Adapts a plain function into a LiveData Observer.
 */
package pipeline

import androidx.lifecycle.Observer

class ObserverAdapter(val kind: Int, val target: (Any?) -> Unit) : Observer {
    override fun onChanged(value: Any?) {
        target(value)
    }
}
