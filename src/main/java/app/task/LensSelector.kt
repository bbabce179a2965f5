/*
 * Chooses a camera by lens facing, which CameraProviderHandle.hasCamera matches against the
 * device's facings.
 */
package app.task

class LensSelector(val lensFacing: Int)
