package pipeline

import androidx.lifecycle.D_2

class ObserverAdapter(val kind: Int, val target: (Any?) -> Unit) : D_2 {
    override fun onChanged(value: Any?) {
        target(value)
    }
}
