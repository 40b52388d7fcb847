/*
 * Checked exception carrying a message and cause, which it also keeps in public fields for
 * getErrorMessage to return.
 */
package unnamed;

public class CallException  extends Exception {

    public Throwable cause;

    public String message;

    public CallException(String message, Throwable cause) {
        super(message, cause);
        this.cause = cause;
        this.message = message;
    }

    public String getErrorMessage() {
        return message;
    }
}
