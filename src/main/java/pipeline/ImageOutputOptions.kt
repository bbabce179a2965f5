/*
 * Holds option keys for image output and checks that a config's target rotation is one of the four
 * Surface rotations.
 */
package pipeline

import android.view.Surface

object ImageOutputOptions {
    const val resolutionSelectorOption = "imageOutput.resolutionSelector"
    const val rotationOption = "imageOutput.targetRotation"

    fun validateConfig(config: AnalysisConfig) {
        // A missing rotation reads as null, which is not in the list, so it fails the check too.
        val rotation = config.snapshot.options[rotationOption]
        require(rotation in listOf(Surface.ROTATION_0, Surface.ROTATION_90, Surface.ROTATION_180, Surface.ROTATION_270)) {
            "Invalid target rotation: $rotation"
        }
    }
}
