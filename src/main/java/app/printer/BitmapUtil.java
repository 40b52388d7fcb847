/*
 * Scales an Android bitmap to a given width and encodes it as a 1-bit BMP. It writes a 14-byte
 * file header, a 40-byte info header and a two-entry palette, then packs the pixel rows. The bytes
 * are returned and also saved to a file.
 */
package app.printer;

import android.graphics.Bitmap;
import android.graphics.Color;

import java.io.ByteArrayOutputStream;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Images for printers that take a picture file: a 1-bit BMP of the given width.
 */
public class BitmapUtil {

    /**
     * The bitmap scaled to width (height in proportion), dark pixels black, as BMP bytes; also
     * written to path, which a later print can send again.
     */
    public static byte[] toBmp(Bitmap bitmap, int width, String path) {
        // Height keeps the aspect ratio, but never falls below one row: 400x200 at width 384 gives
        // 192.
        int height = Math.max(1, bitmap.getHeight() * width / bitmap.getWidth());
        Bitmap scaled = Bitmap.createScaledBitmap(bitmap, width, height, true);
        // Each row is padded to a multiple of 4 bytes: width 384 gives 48 bytes, width 10 gives 4.
        int rowBytes = (width + 31) / 32 * 4;
        // The 8 bytes are the two 4-byte palette entries.
        int offset = 14 + 40 + 8;
        int size = offset + rowBytes * height;
        ByteArrayOutputStream out = new ByteArrayOutputStream(size);
        out.write('B');
        out.write('M');
        writeInt(out, size);
        writeInt(out, 0);
        writeInt(out, offset);
        writeInt(out, 40);
        writeInt(out, width);
        writeInt(out, height);
        // Planes (1) go in the low half and bits per pixel (1) in the high half.
        writeInt(out, 1 | (1 << 16));
        writeInt(out, 0);
        writeInt(out, rowBytes * height);
        writeInt(out, 2835);
        writeInt(out, 2835);
        writeInt(out, 2);
        writeInt(out, 0);
        // palette: 0 black, 1 white
        writeInt(out, 0);
        writeInt(out, 0xffffff);
        byte[] row = new byte[rowBytes];
        // With a positive height, BMP stores rows bottom-up.
        for (int y = height - 1; y >= 0; y--) {
            java.util.Arrays.fill(row, (byte) 0);
            for (int x = 0; x < width; x++) {
                int c = scaled.getPixel(x, y);
                boolean dark = Color.alpha(c) > 127 && Color.red(c) + Color.green(c) + Color.blue(c) < 384;
                if (!dark) {
                    // A set bit selects palette entry 1 (white), with the leftmost pixel in the
                    // high bit: x = 9 gives byte 1, mask 0x40.
                    row[x / 8] |= (byte) (0x80 >> (x % 8));
                }
            }
            out.write(row, 0, rowBytes);
        }
        byte[] bytes = out.toByteArray();
        // If the file cannot be written, the bytes are still returned.
        try (FileOutputStream file = new FileOutputStream(path)) {
            file.write(bytes);
        } catch (IOException e) {
            e.printStackTrace();
        }
        return bytes;
    }

    /**
     * Little-endian; write keeps only the low 8 bits of each shifted value.
     */
    private static void writeInt(ByteArrayOutputStream out, int value) {
        out.write(value);
        out.write(value >> 8);
        out.write(value >> 16);
        out.write(value >> 24);
    }
}
