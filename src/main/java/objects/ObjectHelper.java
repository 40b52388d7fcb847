package objects;

import java.util.Arrays;

/** Null-safe equality and hashing over several fields (RemoteModel's identity). */
public class ObjectHelper {

    public static boolean equal(Object a, Object b) {
        return a == null ? b == null : a.equals(b);
    }

    public static int hash(Object... values) {
        return Arrays.hashCode(values);
    }
}
