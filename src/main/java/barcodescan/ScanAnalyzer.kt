/*
 * Reads barcodes from each analysis frame and sends their texts to the UI thread when any are
 * found.
 */
package barcodescan

import android.graphics.Bitmap
import app.task.SwitchRunnable

class ScanAnalyzer(val scanner: ScannerView, val kind: Int) {
    // Frames without a code send nothing.
    fun analyze(frame: Bitmap) {
        // Without a reader yet, the frame is dropped.
        val codes = scanner.barcodeReader?.read(frame) ?: return
        if (codes.isNotEmpty()) {
            scanner.activity.runOnUiThread(SwitchRunnable(8, scanner, ArrayList(codes.map { it.text })))
        }
    }
}
