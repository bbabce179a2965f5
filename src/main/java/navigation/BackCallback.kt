/*
 * Handles a back press while it is the newest callback on ActivityHost.
 */
package navigation

fun interface BackCallback {
    fun handleOnBackPressed()
}
