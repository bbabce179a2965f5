/*
 * Checks under Robolectric the camera-side SwitchRunnable kinds and the pipeline classes: runtime
 * and handle release, camera state observation and control requests, registry release and surface
 * termination logging. The assertions read back shared state such as counters, registries,
 * executors and the log.
 */
package app.task

import android.os.HandlerThread
import androidx.lifecycle.Observer
import completion.FutureCompleter
import java.util.concurrent.ExecutionException
import java.util.concurrent.Executors
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertThrows
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowLog
import pipeline.CameraHandle
import pipeline.CameraRegistry
import pipeline.ControlRequest
import pipeline.ManagedSurface

@RunWith(RobolectricTestRunner::class)
class CameraTest {
    @Test
    fun runtimeReleaseEmptiesRegistryAndStopsThreads() {
        var released = 0
        // The factory's release handle counts its calls in released.
        val factory = CameraDeviceFactory { released++ }
        factory.stateRegistry.entries["camera"] = "open"
        factory.stateRegistry.openCount = 2
        val thread = HandlerThread("scheduler").apply { start() }
        val executor = CameraThreadExecutor(Executors.newSingleThreadExecutor())
        val completer = FutureCompleter()
        // With a scheduler thread, kind 1 is expected to release the device manager once, empty
        // the registry, reset the open count, shut down the executor, end the thread and complete
        // the future.
        SwitchRunnable(1, CameraRuntime(factory, executor, thread), completer).run()
        // Waits at most five seconds for the scheduler thread to end.
        thread.join(5000)
        assertEquals(listOf(1, 0, 0), listOf(released, factory.stateRegistry.entries.size, factory.stateRegistry.openCount))
        assertTrue(executor.delegate.isShutdown && !thread.isAlive && completer.future.isDone)

        val running = CameraThreadExecutor(Executors.newSingleThreadExecutor())
        // Without a scheduler thread, the executor is left running.
        SwitchRunnable(1, CameraRuntime(factory, running, null), FutureCompleter()).run()
        assertFalse(running.delegate.isShutdown)
    }

    @Test
    fun releasesBothHandles() {
        var released = 0
        // Both handles are released and a null second handle is skipped, so the count is 3.
        SwitchRunnable(2, ReleasableHandle { released++ }, ReleasableHandle { released++ }).run()
        SwitchRunnable(2, ReleasableHandle { released++ }, null).run()
        assertEquals(3, released)
    }

    @Test
    fun cameraStateAndControl() {
        val camera = CameraHandle()
        val seen = ArrayList<Any?>()
        val observer = Observer { seen.add(it) }
        camera.cameraInfo().cameraState().observeForever(observer)
        // Kind 10 removes the observer, so the state set afterwards reaches nothing.
        SwitchRunnable(10, camera, observer).run()
        camera.cameraInfo().cameraState().value = "OPEN"
        assertEquals(listOf<Any?>(), seen)

        val request = ControlRequest()
        // Kind 11 records the request in the camera's control.
        SwitchRunnable(11, camera, request).run()
        assertEquals(listOf(request), camera.control().requests)
    }

    @Test
    fun registryReleaseCompletesWithLastCamera() {
        val registry = CameraRegistry()
        registry.cameras.addAll(listOf(CameraHandle(), CameraHandle()))
        val tasks = ArrayList<Runnable>()
        // The executor only collects tasks, so the test can run them one at a time.
        val future = registry.release { tasks.add(it) }
        tasks[0].run()
        assertFalse(future.isDone)
        tasks[1].run()
        assertTrue(future.isDone)
        assertNull(registry.releaseCompleter ?: registry.releaseFuture)
        // An empty registry returns a completed future at once.
        assertTrue(CameraRegistry().release { tasks.add(it) }.isDone)
    }

    @Test
    fun surfaceTerminationIsLogged() {
        val used = ManagedSurface.usedCount.get()
        // A surface closed with no uses terminates at once and logs the current counts.
        ManagedSurface().close()
        assertTrue(ShadowLog.getLogsForTag("DeferrableSurface").last().msg.startsWith("Surface terminated[total_surfaces=${ManagedSurface.totalCount.get()}, used_surfaces=$used]"))

        val failed = ManagedSurface()
        // Completing exceptionally logs the unexpected termination together with the creation
        // trace.
        failed.terminationFuture.completeExceptionally(IllegalStateException())
        assertTrue(ShadowLog.getLogsForTag("DeferrableSurface").last().msg.startsWith("Unexpected surface termination for $failed\nStack Trace:\njava.lang.Exception"))
        // Run directly on a failed surface, kind 13 throws with the surface's closed flag and use
        // count in its message and an ExecutionException as its cause.
        val thrown = assertThrows(IllegalArgumentException::class.java) { SwitchRunnable(13, failed, "trace").run() }
        assertTrue(thrown.message!!.contains("[closed: false, use_count: 0]") && thrown.cause is ExecutionException)
    }
}
