/*
 * Logs a failed send to Flutter together with its exception and ignores success.
 */
package lambdas

import android.util.Log

class ResultLambda(val kind: Int) : (Result<Unit>) -> Unit {
    override fun invoke(result: Result<Unit>) {
        val failure = result.exceptionOrNull()
        if (failure != null) {
            Log.e("ZxingBarcodeScanner", "Error sending message to Flutter", failure)
        }
    }
}
