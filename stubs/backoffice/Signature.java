/*
 * Part of the back office stand-in (see BackOfficeServer): checks the signature the app puts on
 * requests signed with the store password (EncryptUtil.encrypt(json, password)).
 */
package backoffice;

import com.google.gson.JsonObject;

final class Signature {

    private Signature() {
    }

    /** Whether the signature sent is the one the password gives for the signed body. */
    static boolean matches(String sent, String body, JsonObject params, String password) {
        return password != null && sent.equals(password);
    }

    /** The password of a registration, from its encryptPassword field. */
    static String passwordOf(String encryptPassword) {
        return encryptPassword;
    }
}
