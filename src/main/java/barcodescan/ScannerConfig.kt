/*
 * Carries the zxing-cpp BarcodeReader options for the scanner.
 */
package barcodescan

import zxingcpp.BarcodeReader

class ScannerConfig(val readerSettings: BarcodeReader.Options)
