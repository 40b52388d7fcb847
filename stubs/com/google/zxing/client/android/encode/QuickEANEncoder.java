// Stand-in for the vendor's obfuscated barcode encoder in ZXing's package (not served), on top of
// the served zxing core: EAN-13 and CODE128 bitmaps, with the text under the bars for c() and d().
package com.google.zxing.client.android.encode;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.text.TextPaint;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.MultiFormatWriter;
import com.google.zxing.WriterException;

public class QuickEANEncoder {

    /**
     * EAN-13 code of the barcode, 2 pixels a module; null when it is no EAN-13.
     */
    public static Bitmap a(String barcode) {
        if (!e(barcode)) {
            return null;
        }
        try {
            return Bitmaps.of(new MultiFormatWriter().encode(barcode, BarcodeFormat.EAN_13, 190, 80));
        } catch (WriterException e) {
            return null;
        }
    }

    public static Bitmap c(String data, int barcodeHeight, int charSize, boolean fillContent) {
        TextPaint paint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(Color.BLACK);
        paint.setTextSize(charSize);
        return d(data, barcodeHeight, charSize, fillContent, paint);
    }

    /**
     * CODE128 bars barcodeHeight high with the data written under them in the paint; with
     * fillContent the text is spread over the bars' width.
     */
    public static Bitmap d(String data, int barcodeHeight, int charSize, boolean fillContent, TextPaint textPaint) {
        Bitmap bars;
        try {
            bars = Bitmaps.of(new MultiFormatWriter().encode(data, BarcodeFormat.CODE_128, 0, barcodeHeight));
        } catch (WriterException | IllegalArgumentException e) {
            return null;
        }
        int width = bars.getWidth();
        Bitmap bitmap = Bitmap.createBitmap(width, barcodeHeight + charSize + 4, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        canvas.drawColor(Color.WHITE);
        canvas.drawBitmap(bars, 0, 0, null);
        float y = barcodeHeight + charSize;
        if (fillContent && data.length() > 1) {
            float step = (width - textPaint.measureText(data.substring(data.length() - 1))) / (data.length() - 1);
            for (int i = 0; i < data.length(); i++) {
                canvas.drawText(data.substring(i, i + 1), i * step, y, textPaint);
            }
        } else {
            canvas.drawText(data, (width - textPaint.measureText(data)) / 2, y, textPaint);
        }
        return bitmap;
    }

    /**
     * Whether the text is an EAN-13 (or EAN-8) with a right check digit.
     */
    public static boolean e(String text) {
        if (text == null || !text.matches("\\d{13}|\\d{8}")) {
            return false;
        }
        int sum = 0;
        int n = text.length();
        for (int i = 0; i < n - 1; i++) {
            int digit = text.charAt(n - 2 - i) - '0';
            sum += i % 2 == 0 ? digit * 3 : digit;
        }
        return (10 - sum % 10) % 10 == text.charAt(n - 1) - '0';
    }
}
