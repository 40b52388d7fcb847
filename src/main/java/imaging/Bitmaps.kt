package imaging

import android.graphics.Bitmap
import android.graphics.Color
import java.io.ByteArrayOutputStream
import java.nio.charset.Charset

// Pictures for the receipt printers: black and white dots, sent as an ESC/POS raster image.

/** Dark pixels (luminance below half) print as dots. */
private fun isDark(pixel: Int): Boolean =
    Color.alpha(pixel) > 127 && (Color.red(pixel) * 299 + Color.green(pixel) * 587 + Color.blue(pixel) * 114) / 1000 < 128

object BitmapFilter {
    /** The picture in black and white, as the printer will print it. */
    @JvmStatic
    fun apply(bitmap: Bitmap): Bitmap {
        val out = Bitmap.createBitmap(bitmap.width, bitmap.height, Bitmap.Config.ARGB_8888)
        for (y in 0 until bitmap.height) {
            for (x in 0 until bitmap.width) {
                out.setPixel(x, y, if (isDark(bitmap.getPixel(x, y))) Color.BLACK else Color.WHITE)
            }
        }
        return out
    }
}

class BitmapEncoder {
    /**
     * ESC/POS bytes of the picture (GS v 0), scaled down to at most maxLength dots wide; leftText,
     * when given, is printed on the line before it.
     */
    fun encode(image: Bitmap, maxLength: Int, leftText: String?): ByteArray {
        var bitmap = image
        if (maxLength > 0 && bitmap.width > maxLength) {
            bitmap = Bitmap.createScaledBitmap(bitmap, maxLength, bitmap.height * maxLength / bitmap.width, true)
        }
        val out = ByteArrayOutputStream()
        if (!leftText.isNullOrEmpty()) {
            out.write((leftText + "\n").toByteArray(Charset.forName("GB18030")))
        }
        val widthBytes = (bitmap.width + 7) / 8
        val height = bitmap.height
        out.write(byteArrayOf(0x1D, 0x76, 0x30, 0x00,
            (widthBytes and 0xFF).toByte(), (widthBytes shr 8).toByte(),
            (height and 0xFF).toByte(), (height shr 8).toByte()))
        for (y in 0 until height) {
            for (bx in 0 until widthBytes) {
                var b = 0
                for (bit in 0 until 8) {
                    val x = bx * 8 + bit
                    if (x < bitmap.width && isDark(bitmap.getPixel(x, y))) {
                        b = b or (0x80 shr bit)
                    }
                }
                out.write(b)
            }
        }
        return out.toByteArray()
    }
}
