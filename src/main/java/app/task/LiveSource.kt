/*
 * Holds one LiveData as a source for other code to observe.
 */
package app.task

import androidx.lifecycle.LiveData

class LiveSource(val liveData: LiveData)
