/*
 * Groups what a runtime release tears down: the device factory, the camera executor and an
 * optional scheduler thread.
 */
package app.task

import android.os.HandlerThread
import java.util.concurrent.Executor

class CameraRuntime(val deviceFactory: CameraDeviceFactory, val cameraExecutor: Executor, val schedulerThread: HandlerThread?)
