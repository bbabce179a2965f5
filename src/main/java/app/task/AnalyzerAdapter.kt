/*
 * Passes each frame straight to the wrapped ScanAnalyzer, as AnalyzerWrapper calls it on its
 * executor.
 */
package app.task

import android.graphics.Bitmap
import barcodescan.ScanAnalyzer

class AnalyzerAdapter(val kind: Int, val analyzer: ScanAnalyzer) {
    fun analyze(frame: Bitmap) = analyzer.analyze(frame)
}
