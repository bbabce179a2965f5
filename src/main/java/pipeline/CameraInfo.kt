/*
 * Exposes the camera's state as a LiveData whose value starts as null.
 */
package pipeline

import androidx.lifecycle.MutableLiveData

class CameraInfo {
    private val state = MutableLiveData()

    fun cameraState() = state
}
