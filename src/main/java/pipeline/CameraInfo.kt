package pipeline

import androidx.lifecycle.C_2

class CameraInfo {
    private val state = C_2()

    fun cameraState() = state
}
