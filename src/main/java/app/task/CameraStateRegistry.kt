/*
 * Camera bookkeeping lists and an open count; a runtime release empties entries and sets openCount
 * back to zero.
 */
package app.task

class CameraStateRegistry {
    val lock = Any()
    val entries = HashMap<Any?, Any?>()
    val observers = ArrayList<Any?>()
    val pendingRequests = ArrayList<Any?>()
    val activeRequests = ArrayList<Any?>()
    var openCount = 0
}
