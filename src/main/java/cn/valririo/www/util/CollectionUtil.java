/*
 * Emptiness checks that treat a null collection as empty; isNotEmpty is always isEmpty's negation.
 */
package cn.valririo.www.util;

import java.util.Collection;

public class CollectionUtil {

    public static <T> boolean isEmpty(Collection<T> c) {
        return c == null || c.isEmpty();
    }

    public static <T> boolean isNotEmpty(Collection<T> c) {
        return c != null && !c.isEmpty();
    }
}
