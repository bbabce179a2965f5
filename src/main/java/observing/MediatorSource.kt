package observing

import androidx.lifecycle.LiveData
import androidx.lifecycle.Observer

// A mediator's source entry: values of [liveData] are passed on to [observer].
class MediatorSource(val liveData: LiveData, val observer: Observer) : Observer {
    override fun onChanged(value: Any?) {
        observer.onChanged(value)
    }
}
