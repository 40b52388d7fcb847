/*
 * Appends pairs to a builder opened with the name and a brace; toString adds the closing brace
 * without changing the builder.
 */
package tostring;

/** Builds "Name{key=value, key=value}" for a toString(). */
public class ToStringHelper {
    private final StringBuilder sb;
    private boolean first = true;

    private ToStringHelper(String name) {
        sb = new StringBuilder(name).append('{');
    }

    public static ToStringHelper toStringHelper(String name) {
        return new ToStringHelper(name);
    }

    public ToStringHelper add(String key, Object value) {
        // The comma goes before every pair but the first: add(a,1) then add(b,2) gives Name{a=1,
        // b=2}.
        if (!first) {
            sb.append(", ");
        }
        first = false;
        sb.append(key).append('=').append(value);
        return this;
    }

    @Override
    public String toString() {
        return sb + "}";
    }
}
