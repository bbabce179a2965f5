package files

/**
 * The answer owed to a call from Flutter.
 */
interface PendingResult {
    fun success(value: Any?)

    fun error(code: String, message: String?, details: Any?)
}
