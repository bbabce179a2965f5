/*
 * Wraps the pending result of a file pick, so the outcome of the pick can answer it.
 */
package files

class PickResultWrapper(val result: PendingResult)
