/*
 * Wraps any object as a target, as PreviewViewImpl does with itself when it posts a request.
 */
package channel

class ViewReference(val target: Any)
