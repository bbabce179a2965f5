/*
 * Wraps an options snapshot and names the keys its analysis options are stored under.
 */
package pipeline

class AnalysisConfig(val snapshot: OptionsSnapshot) {
    companion object {
        const val backpressureOption = "imageAnalysis.backpressureStrategy"
        const val queueDepthOption = "imageAnalysis.imageQueueDepth"
        const val outputFormatOption = "imageAnalysis.outputImageFormat"
    }
}
