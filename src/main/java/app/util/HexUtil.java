package app.util;

/**
 * Formats bytes as uppercase hex pairs, two characters per byte.
 */
public class HexUtil {
    private static final char[] hexDigits = {'0', '1', '2', '3', '4', '5', '6', '7',
            '8', '9', 'A', 'B', 'C', 'D', 'E', 'F'};

    /**
     * 字节数组转 Hex String
     *
     * @param b byte[] value.
     * @param start The index of the first byte to convert
     * @param count The number of bytes to convert
     * @return Hex value, bytes separated by spaces.
     */
    public static String toHexStringRange(byte[] b, int start, int count) {
        // The third argument is a byte count, not an end index. n bytes need 2n digits plus n-1
        // spaces, so 3 bytes give 8 characters, like "0A 1B FF". A count of zero or less gives an
        // empty string.
        char[] buf = new char[count > 0 ? count * 3 - 1 : 0];
        // Reads b[start] through b[start + count - 1], so that range must lie inside the array.
        for (int i = start, j = 0; i < count + start; i++) {
            if (i > start) {
                buf[j++] = ' ';
            }
            // A byte widens to a sign-extended int, so the mask keeps only the high nibble. 0xFF
            // gives index 15 here, never a negative index.
            buf[j++] = hexDigits[(b[i] >>> 4) & 0x0F];
            buf[j++] = hexDigits[b[i] & 0x0F];
        }
        return new String(buf);
    }

    /**
     * 字节数组转 Hex String
     *
     * @param b byte[] value.
     * @return Hex value.
     */
    public static String toHexString(byte[] b) {
        // Converts the whole array; an empty array gives "".
        return toHexStringRange(b, 0, b.length);
    }
}
