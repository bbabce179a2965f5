/*
 * A single release action, used for the device manager and by the release tests.
 */
package app.task

fun interface ReleasableHandle {
    fun release()
}
