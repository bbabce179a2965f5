/*
 * Completes its CompletableFuture with a value; set returns false if the future is already
 * complete.
 */
package completion

import java.util.concurrent.CompletableFuture

class FutureCompleter(val future: CompletableFuture<Any?> = CompletableFuture()) {
    fun set(value: Any?) = future.complete(value)
}
