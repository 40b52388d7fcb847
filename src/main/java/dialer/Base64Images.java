/*
 * Turns Base64 text into a Bitmap. Null or empty text gives null, text that decodes to zero bytes
 * gives null, and any other bytes go to BitmapFactory.
 */
package dialer;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;
import android.util.Base64;

public class Base64Images {
    public static Bitmap decodeBase64Bitmap(String base64Bitmap) {
        if (TextUtils.isEmpty(base64Bitmap)) {
            return null;
        }

        byte[] bitmapAsBytes = decodeBase64(base64Bitmap);
        // An empty decode result yields null without calling BitmapFactory.
        if (bitmapAsBytes.length == 0) {
            return null;
        }

        return BitmapFactory.decodeByteArray(bitmapAsBytes, 0, bitmapAsBytes.length);
    }

    public static byte[] decodeBase64(String base64Bitmap) {
        // Malformed input throws IllegalArgumentException, which is not caught here.
        return Base64.decode(base64Bitmap, Base64.DEFAULT);
    }
}
