package observing

import androidx.lifecycle.C_2
import linked.LinkedEntryMap

class MediatorState : C_2() {
    val sources = LinkedEntryMap()
    val activeCount: Int
        get() = observers.size
}
