/*
 * Dispatches on an integer opcode to one of thirty small deferred actions, casting the two
 * captured arguments to the types the chosen branch expects. The branches cover camera runtime
 * shutdown and registry bookkeeping, surface creation for single- and dual-input GL processors,
 * state and observer delivery, mediator source registration, a latch-guarded task, file pick and
 * save results, and barcode scanner camera binding with result sending. Branches share no state of
 * their own; all data comes from the two arguments. An argument whose type does not match its
 * opcode fails with a ClassCastException only when run executes.
 */
package app.task

import activity.ActivityHost
import android.graphics.SurfaceTexture
import android.graphics.Typeface
import android.net.Uri
import android.util.Log
import android.util.Size
import android.view.Surface
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LiveData
import androidx.lifecycle.Observer
import barcodescan.ScanAnalyzer
import barcodescan.ScannerView
import binding.ActivityBinding
import builders.LatchedTask
import builders.RequestCallback
import builders.UseCaseBuilder
import callbacks.OutputCloseListener
import cameraprovider.CameraProviderHandle
import channel.ViewReference
import compat.FontCallback
import compat.Scope
import completion.FutureCompleter
import effects.EffectBundle
import events.EventSource
import files.PickResultWrapper
import files.SaveResultHandler
import forwarding.ForwardingObserver
import functions.OutputConsumer
import futures.ProviderFuture
import gl.GlChecks
import java.io.IOException
import java.util.concurrent.CountDownLatch
import java.util.concurrent.Executor
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors
import java.util.concurrent.atomic.AtomicReference
import lambdas.ResultLambda
import linked.LinkedEntry
import listeners.BindingListener
import navigation.BackCallback
import navigation.BackCallbackRegistration
import observing.MediatorSource
import observing.MediatorState
import pipeline.AnalysisConfig
import pipeline.CameraHandle
import pipeline.CameraRegistry
import pipeline.ControlProvider
import pipeline.ControlRequest
import pipeline.ImageOutputOptions
import pipeline.ManagedSurface
import pipeline.ObserverAdapter
import pipeline.OptionsSnapshot
import pipeline.StateListener
import pipeline.StateObserver
import pipeline.StateResult
import previewview.PreviewViewImpl
import previewview.SurfaceViewHandler
import previewview.ValueSink
import processing.SurfaceOutputHandle
import processing.SurfaceProcessor
import processing.SurfaceReleaseCallback
import reactive.EventSink
import rendering.DualSurfaceProcessor
import rendering.DualSurfaceReleaseCallback
import unnamed.BarcodeResultHandler
import unnamed.ScanError
import unnamed.ZxingBarcodeScannerFlutterApi
import zxingcpp.BarcodeReader

/**
 * Runs one of several deferred tasks, chosen by [opcode], on the two captured arguments.
 */
class SwitchRunnable(val opcode: Int, val first: Any?, val second: Any?) : Runnable {

    // Waits for the surface to terminate; an abnormal termination is logged and rethrown.
    private fun awaitSurfaceTermination() {
        // The second argument is used only to build the error log message.
        val surface = first as ManagedSurface
        val creationStackTrace = second as String
        try {
            // get() blocks the running thread until the termination future completes. Any
            // exception it throws, including cancellation or interruption, goes to the catch
            // block.
            surface.terminationFuture.get()
            // On normal termination the shared used counter is decremented exactly once, and its
            // new value is reported together with the unchanged total.
            surface.printCounts(
                "Surface terminated",
                ManagedSurface.usedCount.decrementAndGet(),
                ManagedSurface.totalCount.get()
            )
            return
        } catch (e: Exception) {
            Log.e(
                "DeferrableSurface",
                "Unexpected surface termination for $surface\nStack Trace:\n$creationStackTrace"
            )
            // closed and useCount are read under the surface lock so the message shows a
            // consistent pair. Throwing inside the block releases the lock on the way out, and the
            // original exception is kept as the cause.
            synchronized(surface.lock) {
                val message = String.format(
                    "DeferrableSurface %s [closed: %b, use_count: %s] terminated with unexpected exception.",
                    surface, surface.closed, surface.useCount
                )
                throw IllegalArgumentException(message, e)
            }
        }
    }

    override fun run() {
        // Every branch returns after its work. The else branch takes every opcode outside 0 to 28,
        // negative values included.
        when (opcode) {

            0 -> {
                val snapshot = first as StateSnapshot
                val observer = second as StateObserver
                observer.onNewValue(snapshot)
                return
            }

            1 -> {
                // The completer is set only after the registry is cleared, the device manager is
                // released and the scheduler is stopped, so anyone waiting on the future sees a
                // finished shutdown.
                val runtime = first as CameraRuntime
                val completer = second as FutureCompleter
                val factory = runtime.deviceFactory
                val registry = factory.stateRegistry
                // All four collections and the open count are reset under a single lock, so a
                // reader holding the same lock never sees a half-cleared registry.
                synchronized(registry.lock) {
                    registry.entries.clear()
                    registry.observers.clear()
                    registry.pendingRequests.clear()
                    registry.activeRequests.clear()
                    registry.openCount = 0
                }
                factory.deviceManager.release()
                // Executor and thread teardown is skipped entirely when there is no scheduler
                // thread, but the completer is still set.
                if (runtime.schedulerThread != null) {
                    val executor: Executor = runtime.cameraExecutor
                    // Only a CameraThreadExecutor is shut down here. An executor of any other type
                    // is left running.
                    if (executor is CameraThreadExecutor) {
                        synchronized(executor.lock) {
                            // The shutdown check and the shutdown call happen under the executor's
                            // own lock, so they cannot interleave with other code that holds that
                            // lock.
                            if (!executor.delegate.isShutdown) {
                                executor.delegate.shutdown()
                            }
                        }
                    }
                    runtime.schedulerThread!!.quit()
                }
                completer.set(null)
                return
            }

            2 -> {
                val handle = first as ReleasableHandle
                // The second handle may be null. The first handle is always released before the
                // second.
                val other = second as ReleasableHandle?
                handle.release()
                if (other != null) {
                    other.release()
                }
                return
            }

            3 -> {
                val update = first as StateUpdate
                val observer = second as StateObserver
                observer.onNewValue(update)
                return
            }

            4 -> {
                (first as SurfaceRequestHandler).onSurfaceRequested(second as OutputSurfaceRequest)
                return
            }

            5 -> {
                (first as SaveResultHandler).finishWithSuccess((second as Uri).path)
                return
            }

            6 -> {
                (first as SaveResultHandler).finishWithError("Error while saving file", (second as IOException).message)
                return
            }

            7 -> {
                val result = (first as PickResultWrapper).result
                try {
                    result.success(second)
                } catch (e: OutOfMemoryError) {
                    result.error("out_of_memory", "Selected files are too large to load into memory.", null)
                }
                return
            }

            8 -> {
                val scanner = first as ScannerView
                val results = second as ArrayList<*>
                val api = scanner.flutterApi
                val suffix = api.messageChannelSuffix
                // The suffix is appended with a dot only when it is non-empty. For example, suffix
                // "a" yields the base name followed by ".a", while an empty suffix leaves the base
                // name alone.
                val channelName = "dev.flutter.pigeon.zxing_barcode_scanner.ZxingBarcodeScannerFlutterApi.onScanSuccess" +
                    (if (suffix.length > 0) ".$suffix" else "")
                val messenger = api.binaryMessenger
                val codec = ZxingBarcodeScannerFlutterApi.codec.value
                // The results list is wrapped as the single message argument. Replies go to a
                // BarcodeResultHandler built from the same messenger and channel name.
                PigeonChannel(messenger, channelName, codec, null)
                    .send(listOf(results), BarcodeResultHandler(messenger, channelName))
                return
            }

            9 -> {
                val scanner = first as ScannerView
                // get() blocks until the provider future completes. The provider is stored on the
                // scanner before the availability check, so it stays set even when the check
                // fails.
                val provider = (second as ProviderFuture).get() as CameraProviderHandle?
                scanner.cameraProvider = provider
                val api = scanner.flutterApi
                try {
                    // Comparing with true treats a null provider the same as a missing camera:
                    // null?.hasCamera yields null, which is not true, so CAMERA_ERROR is reported.
                    if (provider?.hasCamera(scanner.cameraSelector.value as LensSelector) != true) {
                        api.onScanError(
                            ScanError("CAMERA_ERROR", "Camera not available", "Camera not available"),
                            ResultLambda(2)
                        )
                        return
                    }
                } catch (e: Exception) {
                    Log.e("ZxingBarcodeScanner", "Error checking camera availability: " + e.message)
                    api.onScanError(
                        ScanError("CAMERA_ERROR", "Error checking camera availability", e.message),
                        ResultLambda(2)
                    )
                    return
                }
                // Previously bound use cases are unbound before the new ones are built. unbindAll
                // is called again just before binding.
                val currentProvider = scanner.cameraProvider
                if (currentProvider != null) {
                    currentProvider.lifecycleCameras.unbindAll()
                }

                // The preview and the analysis each get their own selector, both built from the
                // same resolution preset.
                val previewBuilder = UseCaseBuilder(4)
                val resolutionPreset = ScannerView.resolutionPreset
                val previewSelector = resolutionPreset.toSelector()
                val resolutionOption = ImageOutputOptions.resolutionSelectorOption
                previewBuilder.mutableConfig.insertOption(resolutionOption, previewSelector)
                val preview = previewBuilder.buildPreview()
                preview.setSurfaceProvider(scanner.previewView.surfaceProvider)

                // Reader settings are copied field by field into fresh options, and the new
                // BarcodeReader replaces any earlier one.
                val options = BarcodeReader.Options()
                val config = scanner.config
                options.formats = config.readerSettings.formats
                options.tryInvert = config.readerSettings.tryInvert
                options.tryHarder = config.readerSettings.tryHarder
                options.tryDownscale = config.readerSettings.tryDownscale
                options.maxNumberOfSymbols = config.readerSettings.maxNumberOfSymbols
                options.binarizer = config.readerSettings.binarizer
                options.tryRotate = config.readerSettings.tryRotate
                scanner.barcodeReader = BarcodeReader(options)

                val analysisBuilder = UseCaseBuilder(2)
                val analysisSelector = resolutionPreset.toSelector()
                analysisBuilder.mutableConfig.insertOption(resolutionOption, analysisSelector)
                val analysisOptions = analysisBuilder.mutableConfig
                // Backpressure, queue depth, output format and a fixed ROTATION_0 are inserted
                // before the snapshot is taken, so they become part of the validated
                // configuration.
                analysisOptions.insertOption(AnalysisConfig.backpressureOption, 1)
                analysisOptions.insertOption(AnalysisConfig.queueDepthOption, 4)
                analysisOptions.insertOption(AnalysisConfig.outputFormatOption, 1)
                analysisOptions.insertOption(ImageOutputOptions.rotationOption, Surface.ROTATION_0)
                // The snapshot is taken after every insertOption call. Options inserted after this
                // point would not reach the analysis config.
                val snapshot = OptionsSnapshot.from(analysisBuilder.mutableConfig)
                val analysisConfig = AnalysisConfig(snapshot)
                // Validation runs before the try block below, so anything it throws leaves run()
                // instead of reaching onScanError.
                ImageOutputOptions.validateConfig(analysisConfig)
                scanner.imageAnalysis = AnalysisUseCase(analysisConfig)
                scanner.analysisExecutor = Executors.newSingleThreadExecutor()
                try {
                    val boundProvider = scanner.cameraProvider
                    if (boundProvider != null) {
                        boundProvider.lifecycleCameras.unbindAll()
                        // Preview and analysis are bound to the activity's lifecycle, with the
                        // activity cast to LifecycleOwner, and the returned camera is stored on
                        // the scanner.
                        scanner.camera = boundProvider.bindToLifecycle(
                            scanner.activity as LifecycleOwner,
                            scanner.cameraSelector.value as LensSelector,
                            preview,
                            scanner.imageAnalysis
                        )
                    }
                    val analysis = scanner.imageAnalysis
                    if (analysis != null) {
                        // The executor was assigned a few lines above, so the non-null assertion
                        // holds here.
                        val executor: ExecutorService = scanner.analysisExecutor!!
                        val analyzer = ScanAnalyzer(scanner, 0)
                        // The wrapper, the activation state and the subscribed analyzer are
                        // updated together under analysisLock.
                        synchronized(analysis.analysisLock) {
                            val wrapper = analysis.analyzerWrapper
                            if (wrapper != null) {
                                wrapper.setAnalyzer(executor, AnalyzerAdapter(1, analyzer))
                            }
                            // The first subscribed analyzer activates the use case.
                            if (analysis.subscribedAnalyzer == null) {
                                // The state is set before notifyActive and only on the first
                                // subscription. Replacing an existing analyzer does not notify
                                // again.
                                analysis.state = 1
                                analysis.notifyActive()
                            }
                            // The executor and analyzer are stored after the activation check,
                            // because that check must still see the previous subscribedAnalyzer.
                            analysis.analysisExecutor = executor
                            analysis.subscribedAnalyzer = analyzer
                        }
                    }
                } catch (e: Exception) {
                    // A binding failure is printed and reported as CAMERA_ERROR. Fields assigned
                    // before the failure keep their new values.
                    e.printStackTrace()
                    api.onScanError(
                        ScanError("CAMERA_ERROR", "Error binding camera", e.message),
                        ResultLambda(2)
                    )
                }
                return
            }

            10 -> {
                val camera = first as CameraHandle
                val observer = second as Observer
                // The observer is detached from the camera's state LiveData. Nothing happens if it
                // was not registered.
                camera.cameraInfo().cameraState().removeObserver(observer)
                return
            }

            11 -> {
                val provider = first as ControlProvider
                val request = second as ControlRequest
                provider.control().submit(request)
                return
            }

            12 -> {
                val registry = first as CameraRegistry
                val camera = second as CameraHandle
                // Removing the last camera completes the release future with null and clears both
                // references. The non-null assertion throws if no completer exists at that moment.
                synchronized(registry.lock) {
                    registry.cameras.remove(camera)
                    if (registry.cameras.isEmpty()) {
                        registry.releaseCompleter!!.set(null)
                        registry.releaseCompleter = null
                        registry.releaseFuture = null
                    }
                }
                return
            }

            13 -> {
                awaitSurfaceTermination()
                return
            }

            14 -> {
                val entry = first as Map.Entry<*, *>
                val result = second as StateResult
                val listener = entry.key as StateListener
                listener.onUpdate(result.value)
                return
            }

            15 -> {
                val source = first as LiveSource
                val sink = second as ValueSink
                val result = source.liveData.value as StateResult?
                if (result != null) {
                    sink.deliver(result.value)
                }
                return
            }

            // Adds the source to the mediator unless it is already registered.
            16 -> {
                val mediator = first as MediatorState
                val source = second as LiveData?
                val forwarder = ForwardingObserver(1, mediator)
                val observer = ObserverAdapter(1, forwarder)
                if (source == null) {
                    // The null check comes before any change to the source list, so a null source
                    // leaves the mediator untouched.
                    throw NullPointerException("source cannot be null")
                }
                val newSource = MediatorSource(source, observer)
                val sources = mediator.sources
                // When the lookup misses, a new entry is appended by hand to the linked list and
                // entryCount is incremented.
                val existingEntry = sources.getEntry(source)
                var existing: Any? = null
                if (existingEntry != null) {
                    existing = existingEntry.value
                } else {
                    val entry = LinkedEntry(source, newSource)
                    sources.entryCount++
                    val tail = sources.tail
                    // In an empty list the new entry becomes both head and tail. Otherwise it is
                    // linked after the current tail.
                    if (tail == null) {
                        sources.head = entry
                        sources.tail = entry
                    } else {
                        tail.next = entry
                        entry.previous = tail
                        sources.tail = entry
                    }
                }
                val previous = existing as MediatorSource?
                if (previous != null && previous.observer !== observer) {
                    throw IllegalArgumentException("This source was already added with the different observer")
                }
                // A newly added source starts observing forever only while the mediator has active
                // observers. With activeCount at zero, it is only recorded.
                if (previous == null && mediator.activeCount > 0) {
                    source.observeForever(newSource)
                }
                return
            }

            17 -> {
                val task = first as LatchedTask
                val latch = second as CountDownLatch
                // countDown runs in finally, so a thread waiting on the latch is released even if
                // the task throws. The exception still propagates.
                try {
                    task.run()
                } finally {
                    latch.countDown()
                }
                return
            }

            18 -> {
                val binding = first as ActivityBinding
                val listener = second as BindingListener
                (binding as Scope).listeners.remove(listener)
                return
            }

            19 -> {
                val processor = first as SurfaceProcessor
                val output = second as SurfaceOutputHandle
                // The output surface is obtained on the GL executor with a close listener bound to
                // this processor and output. It is then registered with the renderer and recorded
                // in the map under its output.
                val surface = output.getSurface(processor.glExecutor, OutputCloseListener(1, processor, output))
                processor.renderer.registerOutputSurface(surface)
                processor.outputSurfaces.put(output, surface)
                return
            }

            20 -> {
                val processor = first as SurfaceProcessor
                val request = second as OutputSurfaceRequest
                // The input count is raised before the GL checks, so a failed check leaves it
                // incremented.
                processor.inputSurfaceCount++
                val renderer = processor.renderer
                // The renderer must be initialized and this code must run on its GL thread before
                // a SurfaceTexture is created on the external texture.
                GlChecks.checkInitialized(renderer.initialized, true)
                GlChecks.checkGlThread(renderer.glThread)
                val textureId = renderer.externalTextureId
                val texture = SurfaceTexture(textureId)
                val resolution: Size = request.resolution
                // Buffers match the requested resolution. For example, a 1920x1080 request gives
                // 1920x1080 default buffers.
                texture.setDefaultBufferSize(resolution.width, resolution.height)
                val surface = Surface(texture)
                val executor = processor.glExecutor
                // The transformation listener and the release callback both run on the GL
                // executor. The release callback receives the texture and surface created here.
                request.setTransformationListener(executor, RequestCallback(6, processor, request))
                request.provideSurface(surface, executor, SurfaceReleaseCallback(processor, request, texture, surface))
                // Frame-available callbacks are delivered to the processor through its GL handler.
                texture.setOnFrameAvailableListener(processor, processor.glHandler)
                return
            }

            21 -> {
                val output = first as SurfaceOutputHandle
                ((second as AtomicReference<*>).get() as OutputConsumer).accept(OutputEvent(output))
                return
            }

            22 -> {
                val processor = first as DualSurfaceProcessor
                val request = second as OutputSurfaceRequest
                processor.inputSurfaceCount++
                val renderer = processor.renderer
                val primary = request.isPrimary
                val resolution: Size = request.resolution
                GlChecks.checkInitialized(renderer.initialized, true)
                GlChecks.checkGlThread(renderer.glThread)
                // The request's primary flag selects which of the renderer's two texture IDs backs
                // the new SurfaceTexture.
                val textureId = if (primary) renderer.primaryTextureId else renderer.secondaryTextureId
                val texture = SurfaceTexture(textureId)
                texture.setDefaultBufferSize(resolution.width, resolution.height)
                val surface = Surface(texture)
                request.provideSurface(surface, processor.glExecutor, DualSurfaceReleaseCallback(processor, texture, surface))
                // Each texture is stored in its slot, but a frame-available listener is attached
                // here only to the secondary texture.
                if (primary) {
                    processor.primaryTexture = texture
                } else {
                    processor.secondaryTexture = texture
                    texture.setOnFrameAvailableListener(processor, processor.glHandler)
                }
                return
            }

            23 -> {
                val processor = first as DualSurfaceProcessor
                val output = second as SurfaceOutputHandle
                // This works like opcode 19, except the close listener is created with variant 2.
                val surface = output.getSurface(processor.glExecutor, OutputCloseListener(2, processor, output))
                processor.renderer.registerOutputSurface(surface)
                processor.outputSurfaces.put(output, surface)
                return
            }

            24 -> {
                val bundle = first as EffectBundle?
                val holder = second as SessionHolder
                // A null bundle yields an empty set, so the listener is invoked in either case.
                val set: MutableSet<Any?> = HashSet()
                if (bundle != null) {
                    set.addAll(bundle.effects)
                }
                (holder.listener as SessionListener).applyEffects(set)
                return
            }

            25 -> {
                val reference = first as ViewReference
                val request = second as OutputSurfaceRequest
                (reference.target as PreviewViewImpl).surfaceProvider.onSurfaceRequested(request)
                return
            }

            26 -> {
                val handler = first as SurfaceViewHandler
                val request = second as OutputSurfaceRequest
                val current = handler.surfaceRequest
                // The stored request and size are cleared only when the finished request is the
                // current one. A stale request leaves them, while any pending operation is
                // cancelled regardless.
                if (current != null && current === request) {
                    handler.surfaceRequest = null
                    handler.surfaceSize = null
                }
                val pending = handler.pendingOperation
                if (pending != null) {
                    pending.cancel()
                    handler.pendingOperation = null
                }
                return
            }

            27 -> {
                val host = first as ActivityHost
                val callback = second as BackCallback
                // The registration is posted to the host's dispatcher instead of running inline.
                host.dispatcher.post(BackCallbackRegistration(callback, host))
                return
            }

            28 -> {
                val source = first as EventSource
                (second as EventSink).emit(source.payload)
                return
            }

            else -> {
                (first as FontCallback).onTypefaceLoaded(second as Typeface)
                return
            }
        }
    }
}
