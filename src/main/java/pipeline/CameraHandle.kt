/*
 * A camera with one info object and one control object, each created with it and returned
 * unchanged.
 */
package pipeline

class CameraHandle : ControlProvider {
    private val info = CameraInfo()
    private val control = CameraControl()

    fun cameraInfo() = info

    override fun control() = control
}
