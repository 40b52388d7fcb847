/*
 * Outcome of an API call: success, or error with its message.
 */
package session;

public interface CommonApiListener {
    void success();

    void error(String msg);
}
