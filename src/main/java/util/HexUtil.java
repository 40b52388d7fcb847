package util;

/** Bytes as text of hexadecimal digits. */
public class HexUtil {

    /** Two upper-case hex digits per byte, e.g. {0x1B, 0x40} gives "1B40". */
    public static String toHex(byte[] bytes) {
        StringBuilder sb = new StringBuilder(bytes.length * 2);
        for (byte b : bytes) sb.append(String.format("%02X", b & 0xff));
        return sb.toString();
    }
}
