/*
 * Copies an array into a new HashSet, so duplicates collapse and the result accepts adds and
 * removes.
 */
package util;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

public final class SetUtils {

    private SetUtils() {
    }

    /** A new mutable set holding the given elements. */
    public static <T> Set<T> setOf(T[] elements) {
        return new HashSet<>(Arrays.asList(elements));
    }
}
