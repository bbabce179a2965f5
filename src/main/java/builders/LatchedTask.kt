/*
 * A task run under a CountDownLatch; the test expects the latch to be counted down even when the
 * task throws.
 */
package builders

fun interface LatchedTask {
    fun run()
}
