/*
 * Keeps a session listener untyped; the test passes a SessionListener that receives the applied
 * effects.
 */
package app.task

class SessionHolder(val listener: Any?)
