/*
 * Receives the set of effects to apply; duplicates are already collapsed, as the test shows.
 */
package app.task

interface SessionListener {
    fun applyEffects(effects: Set<Any?>)
}
