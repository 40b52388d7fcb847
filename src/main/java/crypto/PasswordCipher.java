/*
 * Encrypts text to Base64 and decrypts it back, with AES under a key taken as the UTF-8 bytes of a
 * string. The one-argument overloads use the class's default key, and the two-argument encrypt
 * takes its own. Both directions go through run, which returns null for null text and turns every
 * failure into an IllegalStateException.
 */
package crypto;

import android.util.Base64;

import java.nio.charset.StandardCharsets;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * Stored passwords: AES (ECB, PKCS5 padding) under a 16-byte key, as Base64 text.
 */
public class PasswordCipher {
    /**
     * Key for the one-argument overloads; AES accepts its UTF-8 bytes only when there are 16, 24
     * or 32 of them.
     */
    private static final String DEFAULT_KEY = "CHANGE_ME_16_KEY";

    public static String encrypt(String text) {
        return encrypt(text, DEFAULT_KEY);
    }

    /**
     * There is no keyed decrypt, so this class can read back only text encrypted under the default
     * key.
     */
    public static String decrypt(String text) {
        return run(Cipher.DECRYPT_MODE, text, DEFAULT_KEY);
    }

    public static String encrypt(String text, String key) {
        return run(Cipher.ENCRYPT_MODE, text, key);
    }

    private static String run(int mode, String text, String key) {
        if (text == null) return null;
        try {
            Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
            cipher.init(mode, new SecretKeySpec(key.getBytes(StandardCharsets.UTF_8), "AES"));
            if (mode == Cipher.ENCRYPT_MODE) {
                // NO_WRAP keeps the Base64 output on one line with no inserted newlines.
                return Base64.encodeToString(cipher.doFinal(text.getBytes(StandardCharsets.UTF_8)), Base64.NO_WRAP);
            }
            return new String(cipher.doFinal(Base64.decode(text, Base64.NO_WRAP)), StandardCharsets.UTF_8);
        } catch (Exception e) {
            // Any failure, such as a bad key length, bad Base64 or bad padding, surfaces as this
            // unchecked exception.
            throw new IllegalStateException("password cipher failed", e);
        }
    }
}
