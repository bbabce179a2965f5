package app.task

import android.graphics.Bitmap
import java.util.concurrent.Executor

/**
 * Takes the camera's frames and hands them to the analyzer on its executor while attached.
 */
class AnalyzerWrapper {
    var attached = false
    private var executor: Executor? = null
    private var analyzer: AnalyzerAdapter? = null

    fun setAnalyzer(executor: Executor, analyzer: AnalyzerAdapter) {
        this.executor = executor
        this.analyzer = analyzer
    }

    fun analyze(frame: Bitmap) {
        val analyzer = analyzer ?: return
        if (attached) {
            executor!!.execute { analyzer.analyze(frame) }
        }
    }
}
