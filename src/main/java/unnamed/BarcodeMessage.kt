/*
 * A Throwable carrying a code, message and details for failed Flutter calls.
 */
package unnamed

class BarcodeMessage(val code: String, override val message: String?, val details: Any?) : Throwable()
