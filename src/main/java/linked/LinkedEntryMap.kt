/*
 * Keeps its entries in a linked list from head to tail.
 */
package linked

class LinkedEntryMap {
    var head: LinkedEntry? = null
    var tail: LinkedEntry? = null
    var entryCount = 0

    fun getEntry(key: Any?): LinkedEntry? {
        var entry = head
        // A linear scan by equality; a missing key returns null.
        while (entry != null && entry.key != key) {
            entry = entry.next
        }
        return entry
    }
}
