/*
 * Yields a value or throws, instead of returning an error.
 */
package messaging

interface ValueSupplier {
    fun getOrThrow(): Any?
}
