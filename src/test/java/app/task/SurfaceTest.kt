/*
 * Checks the surface path from request to drawing. A request reaches its handler, and a preview
 * view takes requests on the main thread. The single and dual processors create input surfaces and
 * draw to their outputs on their GL thread. onGlThread posts work to that thread and drains its
 * looper, so each effect is visible right after.
 */
package app.task

import android.graphics.SurfaceTexture
import android.os.CancellationSignal
import android.os.Looper
import android.util.Size
import android.view.Surface
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertThrows
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import previewview.PreviewViewImpl
import processing.SurfaceOutputHandle
import processing.SurfaceProcessor
import rendering.DualSurfaceProcessor

@RunWith(RobolectricTestRunner::class)
class SurfaceTest {
    private val request = OutputSurfaceRequest(Size(1280, 720))

    private fun onGlThread(processor: SurfaceProcessor, task: () -> Unit) {
        processor.glExecutor.execute(task)
        shadowOf(processor.glThread.looper).idle()
    }

    @Test
    fun handsRequestToHandler() {
        var requested: OutputSurfaceRequest? = null
        SwitchRunnable(4, SurfaceRequestHandler { requested = it }, request).run()
        assertSame(request, requested)
    }

    @Test
    fun previewViewTakesRequestOnMainThread() {
        val view = PreviewViewImpl()
        // The request is made from a worker thread, and the handler holds it and its size only
        // after the main looper is idled.
        Thread { view.surfaceProvider.onSurfaceRequested(request) }.apply { start() }.join()
        shadowOf(Looper.getMainLooper()).idle()
        val handler = view.surfaceViewHandler
        assertEquals(listOf(request, Size(1280, 720)), listOf(handler.surfaceRequest, handler.surfaceSize))

        val pending = CancellationSignal()
        handler.pendingOperation = pending
        // Another request cancels the pending operation but keeps the 1280x720 one. Passing the
        // current request clears request, size and pending operation.
        SwitchRunnable(26, handler, OutputSurfaceRequest(Size(1, 1))).run()
        assertTrue(pending.isCanceled && handler.surfaceRequest === request)
        SwitchRunnable(26, handler, request).run()
        assertNull(handler.surfaceRequest ?: handler.surfaceSize ?: handler.pendingOperation)
    }

    @Test
    fun inputSurfaceOnGlThread() {
        val processor = SurfaceProcessor()
        onGlThread(processor) { SwitchRunnable(20, processor, request).run() }
        assertNotNull(request.surface)
        assertEquals(1, processor.inputSurfaceCount)
        assertThrows(IllegalStateException::class.java) { SwitchRunnable(20, processor, request).run() }

        processor.inputSurfaceCount = 1
        // The listener's "rotated" and the release both land on the GL thread. The renderer's
        // transformation and the count of 0 are therefore checked after its looper idles, and the
        // listener is then cleared.
        request.transformationListener!!("rotated")
        request.release()
        shadowOf(processor.glThread.looper).idle()
        assertEquals(listOf(0, "rotated"), listOf(processor.inputSurfaceCount, processor.renderer.transformation))
        assertNull(request.transformationListener)
    }

    @Test
    fun dualProcessorKeepsTexturesApart() {
        val processor = DualSurfaceProcessor()
        onGlThread(processor) {
            SwitchRunnable(22, processor, request).run()
            // The second request passes false, and the check below expects it to get a texture
            // apart from the first one's.
            SwitchRunnable(22, processor, OutputSurfaceRequest(Size(640, 480), false)).run()
        }
        assertTrue(processor.primaryTexture != null && processor.secondaryTexture != null && processor.primaryTexture !== processor.secondaryTexture)
    }

    @Test
    fun outputsAreDrawnUntilClosed() {
        // The same check runs once for each processor, with the number SwitchRunnable takes for
        // it.
        for ((opcode, processor) in listOf(19 to SurfaceProcessor(), 23 to DualSurfaceProcessor())) {
            val output = SurfaceOutputHandle(Surface(SurfaceTexture(1)))
            onGlThread(processor) { SwitchRunnable(opcode, processor, output).run() }
            assertEquals(setOf(output.surface), processor.renderer.outputSurfaces)
            processor.onFrameAvailable(SurfaceTexture(2))
            assertEquals(1, processor.renderer.drawCount)
            // Closing is applied on the GL thread, so the surface leaves both sets only after that
            // looper is idled.
            output.requestClose()
            shadowOf(processor.glThread.looper).idle()
            assertTrue(processor.renderer.outputSurfaces.isEmpty() && processor.outputSurfaces.isEmpty())
        }
    }
}
