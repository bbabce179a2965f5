/*
 * Holds the image analysis configuration; notifyActive marks the wrapper attached only while state
 * is 1, and only then does the wrapper pass frames on.
 */
package app.task

import barcodescan.ScanAnalyzer
import java.util.concurrent.Executor
import pipeline.AnalysisConfig

class AnalysisUseCase(val config: AnalysisConfig) {
    val analysisLock = Any()
    val analyzerWrapper: AnalyzerWrapper? = AnalyzerWrapper()
    var subscribedAnalyzer: ScanAnalyzer? = null
    var analysisExecutor: Executor? = null
    var state = 0

    fun notifyActive() {
        if (state == 1) {
            analyzerWrapper?.attached = true
        }
    }
}
