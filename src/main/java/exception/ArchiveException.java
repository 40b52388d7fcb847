/*
 * A checked IOException subclass that carries only a message.
 */
package exception;

import java.io.IOException;

public class ArchiveException extends IOException {
    public ArchiveException(String message) {
        super(message);
    }
}
