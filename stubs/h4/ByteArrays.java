// Stand-in for Glide's argument check under its renamed package (h4).
package h4;

public final class ByteArrays {
    private ByteArrays() {
    }

    public static <T> T checkNotNull(T arg) {
        if (arg == null) {
            throw new NullPointerException("Argument must not be null");
        }
        return arg;
    }
}
