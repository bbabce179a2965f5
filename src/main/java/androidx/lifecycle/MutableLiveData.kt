/*
 * A concrete, open LiveData that callers create and set directly; MediatorState extends it.
 */
package androidx.lifecycle

open class MutableLiveData : LiveData()
