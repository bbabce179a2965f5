/*
 * Emits one payload to its receiver; the test collects these payloads.
 */
package reactive

fun interface EventSink {
    fun emit(payload: Any?)
}
