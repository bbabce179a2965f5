/*
 * Pairs the device manager's release handle with a fresh camera state registry.
 */
package app.task

class CameraDeviceFactory(val deviceManager: ReleasableHandle) {
    val stateRegistry = CameraStateRegistry()
}
