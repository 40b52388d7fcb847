/*
 * Keeps the zip model and the extract settings for tasks that read an existing archive. Its
 * extractEntry copies the reader's current entry into a file under a target folder and advances
 * the progress tracker for each chunk it writes.
 */
package archive;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

import exception.ArchiveException;
import model.ArchiveEntry;
import model.DateTimeUtil;
import model.ExtractSettings;
import progress.ProgressTracker;
import stream.ZipEntryReader;

/** Base of the tasks that read an existing zip (its model) and write its entries out. */
public abstract class ZipTask<P extends TaskRunner.TaskParams> extends TaskRunner<P> {
    private final DateTimeUtil model;
    protected final ExtractSettings settings;

    protected ZipTask(DateTimeUtil model, ExtractSettings settings, Listener listener) {
        super(listener);
        this.model = model;
        this.settings = settings;
    }

    protected DateTimeUtil getModel() {
        return model;
    }

    /** Writes the reader's current entry under outPath, as newName when given. */
    protected void extractEntry(ZipEntryReader reader, ArchiveEntry entry, String outPath, String newName,
                                ProgressTracker callback, byte[] buffer) throws IOException {
        File dir = new File(outPath).getCanonicalFile();
        File out = new File(dir, newName != null ? newName : entry.getFileName()).getCanonicalFile();
        // Both paths are canonical, so an entry name with ".." that leads outside the folder
        // throws. For example, "../x" under /out resolves to /x.
        if (!out.toPath().startsWith(dir.toPath())) {
            throw new ArchiveException("entry outside the target folder: " + entry.getFileName());
        }
        // Folder entries only create the folder and read no data.
        if (entry.isDirectory()) {
            out.mkdirs();
            return;
        }
        // Creates the parent folders that a nested entry name needs.
        out.getParentFile().mkdirs();
        try (OutputStream os = new FileOutputStream(out)) {
            int n;
            // Copies until the reader returns -1, and reports each chunk's byte count as progress.
            while ((n = reader.read(buffer)) != -1) {
                os.write(buffer, 0, n);
                callback.advance(n);
            }
        }
    }
}
