/*
 * Accepts an output event, such as the closing of an output surface.
 */
package functions

import app.task.OutputEvent

fun interface OutputConsumer {
    fun accept(event: OutputEvent)
}
