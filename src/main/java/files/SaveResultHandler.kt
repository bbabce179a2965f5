/*
 * Answers a save call with a path on success, or with an error code and message and no details.
 */
package files

class SaveResultHandler(val result: PendingResult) {
    fun finishWithSuccess(path: String?) {
        result.success(path)
    }

    fun finishWithError(code: String, message: String?) {
        result.error(code, message, null)
    }
}
