/*
 * An unchecked exception built from a message alone, with no cause.
 */
package messaging

class FlutterException(message: String) : RuntimeException(message)
