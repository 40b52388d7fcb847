// Stand-in for the vendor's obfuscated quick QR encoder in ZXing's package (not served), on top of
// the served zxing core: a() draws the content as a QR code at most maxWidth wide; b() and c()
// give the size of the last code drawn.
package com.google.zxing.client.android.encode;

import android.graphics.Bitmap;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.MultiFormatWriter;
import com.google.zxing.WriterException;

public class QuickQRcodeEncoder {
    private static int width;
    private static int height;

    public static synchronized Bitmap a(String content, int maxWidth) {
        try {
            Bitmap bitmap = Bitmaps.of(new MultiFormatWriter().encode(content, BarcodeFormat.QR_CODE, maxWidth, maxWidth));
            width = bitmap.getWidth();
            height = bitmap.getHeight();
            return bitmap;
        } catch (WriterException e) {
            return null;
        }
    }

    public static synchronized int b() {
        return width;
    }

    public static synchronized int c() {
        return height;
    }
}
