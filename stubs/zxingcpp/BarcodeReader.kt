// Stand-in for zxing-cpp's Android reader, which no registry here serves: it hands the work to
// com.google.zxing:core. tryRotate and tryDownscale have no counterpart there and are only kept.
package zxingcpp

import android.graphics.Bitmap
import com.google.zxing.BarcodeFormat
import com.google.zxing.BinaryBitmap
import com.google.zxing.DecodeHintType
import com.google.zxing.MultiFormatReader
import com.google.zxing.NotFoundException
import com.google.zxing.RGBLuminanceSource
import com.google.zxing.Result
import com.google.zxing.common.GlobalHistogramBinarizer
import com.google.zxing.common.HybridBinarizer
import com.google.zxing.multi.GenericMultipleBarcodeReader

class BarcodeReader(val options: Options) {
    // An empty set of formats reads every format.
    class Options {
        var formats: Set<BarcodeFormat> = setOf()
        var tryHarder = false
        var tryRotate = false
        var tryInvert = false
        var tryDownscale = false
        var maxNumberOfSymbols = 255
        var binarizer = Binarizer.LOCAL_AVERAGE
    }

    enum class Binarizer { LOCAL_AVERAGE, GLOBAL_HISTOGRAM }

    fun read(bitmap: Bitmap): List<Result> {
        val pixels = IntArray(bitmap.width * bitmap.height)
        bitmap.getPixels(pixels, 0, bitmap.width, 0, 0, bitmap.width, bitmap.height)
        val source = RGBLuminanceSource(bitmap.width, bitmap.height, pixels)
        val binarizer = if (options.binarizer == Binarizer.GLOBAL_HISTOGRAM) GlobalHistogramBinarizer(source) else HybridBinarizer(source)
        // ZXing reads a hint by its presence, so the flags are only added when set.
        val hints = HashMap<DecodeHintType, Any>()
        hints[DecodeHintType.POSSIBLE_FORMATS] = options.formats
        if (options.tryHarder) hints[DecodeHintType.TRY_HARDER] = true
        if (options.tryInvert) hints[DecodeHintType.ALSO_INVERTED] = true
        return try {
            GenericMultipleBarcodeReader(MultiFormatReader()).decodeMultiple(BinaryBitmap(binarizer), hints)
                .take(options.maxNumberOfSymbols)
        } catch (e: NotFoundException) {
            emptyList()
        }
    }
}
