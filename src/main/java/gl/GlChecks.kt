/*
 * State checks for the renderer: each throws IllegalStateException when the initialization flag or
 * the calling thread is not the expected one.
 */
package gl

object GlChecks {
    fun checkInitialized(actual: Boolean, expected: Boolean) {
        check(actual == expected) { "Renderer initialized: $actual, expected: $expected" }
    }

    fun checkGlThread(thread: Thread?) {
        check(Thread.currentThread() === thread) { "Not on the GL thread" }
    }
}
