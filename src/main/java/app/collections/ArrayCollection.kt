/*
 * Wraps an array as a read-only Collection, answering size, emptiness, membership and iteration
 * directly from the array.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package app.collections

class ArrayCollection<T>
    (val elements: Array<T>, val isVarargs: Boolean) :
    Collection<T> {
    override fun isEmpty(): Boolean {
        return (elements.size == 0)
    }

    override fun contains(element: T): Boolean {
        return elements.contains(element)
    }

    override fun iterator(): Iterator<T> {
        return elements.iterator()
    }

    fun toArray(): Array<out Any?> {
        return elements.copyToArrayOfAny(isVarargs)
    }

    /**
     * The parameter shadows the property, so each argument item is checked with contains; an empty
     * argument gives true.
     */
    override fun containsAll(elements: Collection<T>): Boolean {
        return elements.all { contains(it) }
    }

    override val size: Int
        get() = (elements.size)
}
