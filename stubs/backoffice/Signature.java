/*
 * Part of the back office stand-in (see BackOfficeServer): checks the signature the app sends in
 * the "signature" header of requests signed with the store password. The scheme is the app's
 * (EncryptUtil): HMAC-SHA256 over the request body, keyed with the password's MD5 (32 upper-case
 * hex digits, also the "encryptPassword" of a registration), in upper-case hex.
 */
package backoffice;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.MessageDigest;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

final class Signature {

    private Signature() {
    }

    /** The signing key of an account: its stored password digest, else the digest of its password. */
    static String key(JsonObject account) {
        JsonElement digest = account.get("passwordMd5");
        if (digest != null && !digest.isJsonNull()) return digest.getAsString();
        JsonElement password = account.get("password");
        return password == null || password.isJsonNull() ? null : hex(digest("MD5", password.getAsString().getBytes(StandardCharsets.UTF_8)));
    }

    /** Whether the signature sent is the one the key gives for the body. */
    static boolean matches(String sent, byte[] body, String key) {
        if (sent == null || key == null) return false;
        try {
            Mac mac = Mac.getInstance("HmacSHA256");
            mac.init(new SecretKeySpec(key.getBytes(StandardCharsets.UTF_8), "HmacSHA256"));
            return MessageDigest.isEqual(hex(mac.doFinal(body)).getBytes(StandardCharsets.UTF_8),
                    sent.toUpperCase().getBytes(StandardCharsets.UTF_8));
        } catch (GeneralSecurityException e) {
            throw new IllegalStateException(e);
        }
    }

    private static byte[] digest(String algorithm, byte[] bytes) {
        try {
            return MessageDigest.getInstance(algorithm).digest(bytes);
        } catch (GeneralSecurityException e) {
            throw new IllegalStateException(e);
        }
    }

    private static String hex(byte[] bytes) {
        StringBuilder sb = new StringBuilder(bytes.length * 2);
        for (byte b : bytes) sb.append(String.format("%02X", b & 0xff));
        return sb.toString();
    }
}
