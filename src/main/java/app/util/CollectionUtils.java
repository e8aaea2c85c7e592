/*
 * Null-tolerant collection helpers: a null collection counts as empty, with size 0.
 */
package app.util;

import java.util.Collection;

public final class CollectionUtils {
    public static boolean isEmpty(Collection<?> c) {
        return c == null || c.isEmpty();
    }

    public static int size(Collection<?> c) {
        return c == null ? 0 : c.size();
    }
}
