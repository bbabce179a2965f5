/*
 * Takes delivery of a single value.
 */
package previewview

fun interface ValueSink {
    fun deliver(value: Any?)
}
