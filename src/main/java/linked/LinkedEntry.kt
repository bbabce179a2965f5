/*
 * A map entry that is also a node of a doubly linked list, with next and previous links.
 */
package linked

class LinkedEntry(override val key: Any?, override val value: Any?) : Map.Entry<Any?, Any?> {
    var next: LinkedEntry? = null
    var previous: LinkedEntry? = null
}
