/*
 * A width and height pair that toSelector turns into a Size; ScannerView's preset is 1280 by 720.
 */
package barcodescan

import android.util.Size

class ResolutionPreset(val width: Int, val height: Int) {
    fun toSelector(): Size = Size(width, height)
}
