/*
 * Supplies getValue for any Map: a withDefault map answers through its default, and any other map
 * through get plus containsKey. The suppressions reach MapWithDefault, which the standard library
 * keeps non-public.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package app.collections

import java.util.NoSuchElementException

object MapUtils {
    /**
     * A stored null is returned as null; only an absent key throws.
     */
    @JvmStatic
    fun <K, V> Map<K, V>.getValue(key: K): V = when (this) {
        is MapWithDefault<K, *> -> (this as MapWithDefault<K, V>).getOrImplicitDefault(key)
        else -> get(key) ?: if (containsKey(key)) {
            @Suppress("UNCHECKED_CAST")
            null as V
        } else throw NoSuchElementException("Key $key is missing in the map.")
    }
}
