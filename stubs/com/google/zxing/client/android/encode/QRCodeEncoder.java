// Stand-in for the vendor's obfuscated QR encoder in ZXing's package (not served), on top of the
// served zxing core: a() draws the data as a size x size code with the given correction level.
package com.google.zxing.client.android.encode;

import android.graphics.Bitmap;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.MultiFormatWriter;
import com.google.zxing.WriterException;
import com.google.zxing.qrcode.decoder.ErrorCorrectionLevel;

import java.util.EnumMap;
import java.util.Map;

public class QRCodeEncoder {
    private final String data;
    private final int size;
    private final BarcodeFormat format;
    private final Map<EncodeHintType, Object> hints = new EnumMap<>(EncodeHintType.class);

    public QRCodeEncoder(String data, int size, BarcodeFormat format, ErrorCorrectionLevel level, int margin) {
        this.data = data;
        this.size = size;
        this.format = format;
        hints.put(EncodeHintType.ERROR_CORRECTION, level);
        hints.put(EncodeHintType.MARGIN, margin);
        hints.put(EncodeHintType.CHARACTER_SET, "UTF-8");
    }

    public Bitmap a() throws WriterException {
        return Bitmaps.of(new MultiFormatWriter().encode(data, format, size, size, hints));
    }
}
