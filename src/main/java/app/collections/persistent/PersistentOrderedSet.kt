/*
 * Provides an immutable set that keeps insertion order. It is a linked list stored in a persistent
 * map from each element to its previous and next neighbours, plus head and tail keys, with
 * Sentinel marking a missing neighbour. Each add or remove returns a new set built from updated
 * map copies and leaves this one unchanged.
 */
package app.collections.persistent

import androidx.compose.runtime.external.kotlinx.collections.immutable.implementations.immutableMap.PersistentHashMap
import common.Sentinel
import immutable.ImmutableSet

internal class PersistentOrderedSet<E>(
    private val head: Any?,
    private val tail: Any?,
    private val map: PersistentHashMap<Any?, PrevNextLink>
) : AbstractSet<E>(), ImmutableSet<E> {

    override fun contains(element: E): Boolean {
        return map.containsKey(element)
    }

    override val size: Int
        get() = map.size

    override fun iterator(): Iterator<E> {
        return PersistentOrderedSetIterator(head, map)
    }

    /**
     * Adding an element that is already present returns the same instance. Otherwise the element
     * is appended after the current tail.
     */
    override fun add(element: E): PersistentOrderedSet<E> {
        if (map.containsKey(element)) {
            return this
        }

        if (isEmpty()) {
            return PersistentOrderedSet(
                head = element,
                tail = element,
                map = map.put(element, PrevNextLink())
            )
        }

        val tail: Any? = tail
        // The old tail keeps its previous link, and its next link now points to the new element.
        val tailLink = map[tail]!!
        return PersistentOrderedSet(
            head = head,
            tail = element,
            map = map
                .put(tail, PrevNextLink(tailLink.previous, element))
                .put(element, PrevNextLink(tail, Sentinel))
        )
    }

    /**
     * The element is unlinked by joining its neighbours. Removing b from a, b, c sets a.next to c
     * and c.previous to a, leaving head and tail unchanged. Removing the only element leaves
     * Sentinel as both head and tail.
     */
    override fun remove(element: E): PersistentOrderedSet<E> {
        val oldLink = map[element] ?: return this
        var newMap = map
        newMap = newMap.remove(element)
        val previous: Any? = oldLink.previous
        if (previous !== Sentinel) {
            val previousLink: PrevNextLink = newMap[previous]!!
            newMap = newMap.put(previous, PrevNextLink(previousLink.previous, oldLink.next))
        }
        val next: Any? = oldLink.next
        if (next !== Sentinel) {
            val nextLink: PrevNextLink = newMap[next]!!
            newMap = newMap.put(next, PrevNextLink(oldLink.previous, nextLink.next))
        }
        val newHead = if (oldLink.previous === Sentinel) oldLink.next else head
        val newTail = if (oldLink.next === Sentinel) oldLink.previous else tail
        return PersistentOrderedSet(newHead, newTail, newMap)
    }

    companion object {
        /**
         * The empty set uses Sentinel for head and tail.
         */
        val EMPTY = PersistentOrderedSet<Any?>(Sentinel, Sentinel, PersistentHashMap.emptyOf<Any?, PrevNextLink>())
    }
}
