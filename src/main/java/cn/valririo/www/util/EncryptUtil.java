package cn.valririo.www.util;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

import util.HexUtil;

/**
 * Password digest and request signatures.
 * Scheme (the back office checks it the same way):
 * - encrypt(password) = MD5 of the password's UTF-8 bytes, 32 upper-case hex digits; this is the
 *   "encryptPassword" the account is registered with.
 * - encrypt(body, password) = sign = signRequest = HMAC-SHA256 over the body's UTF-8 bytes, keyed
 *   with encrypt(password) as UTF-8 bytes, in 64 upper-case hex digits.
 */
public class EncryptUtil {

    public static String digest32UpperCase(String text) {
        try {
            MessageDigest md = MessageDigest.getInstance("MD5");
            return HexUtil.toHex(md.digest(text.getBytes(StandardCharsets.UTF_8)));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    public static String encrypt(String password) {
        return digest32UpperCase(password);
    }

    public static String encrypt(String body, String password) {
        try {
            Mac mac = Mac.getInstance("HmacSHA256");
            mac.init(new SecretKeySpec(encrypt(password).getBytes(StandardCharsets.UTF_8), "HmacSHA256"));
            return HexUtil.toHex(mac.doFinal(body.getBytes(StandardCharsets.UTF_8)));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    public static String sign(String body, String password) { return encrypt(body, password); }
    public static String signRequest(String body, String password) { return encrypt(body, password); }
}
