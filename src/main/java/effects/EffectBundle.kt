/*
 * Holds a collection of effects, which may repeat before they are applied as a set.
 */
package effects

class EffectBundle(val effects: Collection<Any?>)
