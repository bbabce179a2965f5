/*
 * Gives access to a camera's control object.
 */
package pipeline

interface ControlProvider {
    fun control(): CameraControl
}
