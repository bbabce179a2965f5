/*
 * A LiveData with a linked map of sources; its active count is its observer count.
 */
package observing

import androidx.lifecycle.MutableLiveData
import linked.LinkedEntryMap

class MediatorState : MutableLiveData() {
    val sources = LinkedEntryMap()
    val activeCount: Int
        get() = observers.size
}
