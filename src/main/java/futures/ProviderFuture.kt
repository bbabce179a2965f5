/*
 * A CompletableFuture for the camera provider; getInstance returns one that is already completed.
 */
package futures

import java.util.concurrent.CompletableFuture

class ProviderFuture : CompletableFuture<Any?>()
