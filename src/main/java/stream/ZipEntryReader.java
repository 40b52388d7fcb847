package stream;

import java.io.Closeable;
import java.io.IOException;

import exception.ArchiveException;
import model.SessionHelper;

/** Reads the entry the archive stream stands on; its owner closes the archive stream. */
public class ZipEntryReader implements Closeable {
    private final ArchiveInputStream in;

    public ZipEntryReader(ArchiveInputStream in, char[] password, SessionHelper session) throws IOException {
        if (password != null && password.length > 0) {
            throw new ArchiveException("encrypted archives are not supported");
        }
        this.in = in;
    }

    public int read(byte[] buffer) throws IOException {
        return in.read(buffer, 0, buffer.length);
    }

    @Override
    public void close() {
    }
}
