/*
 * Opens the zip named by the model in its charset and serves reads from whichever entry
 * moveToEntry last opened.
 */
package stream;

import java.io.Closeable;
import java.io.IOException;
import java.io.InputStream;
import java.util.zip.ZipFile;

import model.ArchiveEntry;
import model.DateTimeUtil;

/** Reads a zip file one entry at a time; moveToEntry picks the entry the reads come from. */
public class ArchiveInputStream implements Closeable {
    private final ZipFile zip;
    private InputStream current;

    public ArchiveInputStream(DateTimeUtil model) throws IOException {
        zip = new ZipFile(model.getZipFile(), model.getCharset());
    }

    public void moveToEntry(ArchiveEntry entry) throws IOException {
        // Closing the previous entry stream first keeps one entry stream open at a time.
        if (current != null) {
            current.close();
        }
        current = zip.getInputStream(zip.getEntry(entry.getFileName()));
    }

    /**
     * moveToEntry must come first, because current is null until then.
     */
    public int read(byte[] buffer, int offset, int length) throws IOException {
        return current.read(buffer, offset, length);
    }

    @Override
    public void close() throws IOException {
        zip.close();
    }
}
