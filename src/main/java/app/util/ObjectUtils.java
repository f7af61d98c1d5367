/*
 * Small static helpers: three-way comparisons, a null check that throws with the caller's message,
 * and a shared identity function.
 */
package app.util;

import io.reactivex.rxjava3.functions.Function;

public final class ObjectUtils {
    public static final Function<Object,Object> IDENTITY_FUNCTION = new IdentityFunction();

    public static int compareInts(int a, int b) {
        // Returns -1, 0 or 1 by comparison rather than subtraction, so
        // compareInts(Integer.MIN_VALUE, 1) gives -1 without overflow.
        return (a < b) ? -1 : ((a > b) ? 1 : 0);
    }

    public static int compareLongs(long a, long b) {
        return (a < b) ? -1 : ((a > b) ? 1 : 0);
    }
    
    public static <T> T requireNonNull(T obj, String message) {
        if (obj == null) {
            throw new NullPointerException(message);
        }

        return obj;
    }

    public static final class IdentityFunction implements Function<Object, Object> {
        @Override
        public Object apply(Object value) {
            return value;
        }
    }

}
