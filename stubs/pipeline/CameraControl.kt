// Stand-in for the camera device's controls: it keeps each submitted request.
package pipeline

class CameraControl {
    val requests = ArrayList<ControlRequest>()

    fun submit(request: ControlRequest) {
        requests.add(request)
    }
}
