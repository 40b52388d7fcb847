/*
 * Writes a list of files into a new zip file named by the model, sending each file's bytes through
 * one reused buffer and a progress tracker. Subclasses supply TaskRunner's size and run steps and
 * can use calculateTotalSize and addFilesToArchive for them. After each file, onEntryDone tells
 * the listener how far the task has got.
 */
package archive;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import core.ArchiveConfig;
import exception.ArchiveException;
import model.ArchiveOptions;
import model.DateTimeUtil;
import model.SessionHelper;
import progress.ProgressTracker;

/** Base of the tasks that write files into the model's zip file. */
public abstract class ArchiveTask<P extends TaskRunner.TaskParams> extends TaskRunner<P> {
    private final DateTimeUtil model;
    private final char[] password;
    private final ArchiveConfig config;

    protected ArchiveTask(DateTimeUtil model, char[] password, ArchiveConfig config, Listener listener) {
        super(listener);
        this.model = model;
        this.password = password;
        this.config = config;
    }

    /**
     * Counts only regular files, so folders and paths that do not exist add 0. This matches the
     * bytes that addFilesToArchive later advances.
     */
    protected long calculateTotalSize(List<File> files, ArchiveOptions options) {
        long total = 0;
        for (File file : files) {
            if (file.isFile()) {
                total += file.length();
            }
        }
        return total;
    }

    /** Each file goes in under its path below the options' base path; folders end with "/". */
    protected void addFilesToArchive(List<File> files, ProgressTracker callback, ArchiveOptions options, SessionHelper session) throws IOException {
        // The check runs before the zip is opened, so a non-empty password throws before the zip
        // file is created or truncated.
        if (password != null && password.length > 0) {
            throw new ArchiveException("encrypted archives are not supported");
        }
        byte[] buffer = new byte[session.getBufferSize()];
        // Any existing zip at this path is overwritten. Closing the stream at the end of the try
        // block finishes the archive.
        try (ZipOutputStream zip = new ZipOutputStream(new FileOutputStream(model.getZipFile()), config.getCharset())) {
            for (File file : files) {
                // The canonical path must start with the base path. For example, base "/data/in"
                // and file "/data/in/a/b.txt" give "/a/b.txt", which the next line turns into
                // "a/b.txt".
                String name = file.getCanonicalPath().substring(options.getBasePath().length()).replace(File.separatorChar, '/');
                name = name.startsWith("/") ? name.substring(1) : name;
                if (file.isDirectory()) {
                    // The base folder itself maps to an empty name and gets no entry.
                    if (!name.isEmpty()) {
                        zip.putNextEntry(new ZipEntry(name + "/"));
                        zip.closeEntry();
                    }
                    continue;
                }
                zip.putNextEntry(new ZipEntry(name));
                try (InputStream in = new FileInputStream(file)) {
                    int n;
                    while ((n = in.read(buffer)) != -1) {
                        zip.write(buffer, 0, n);
                        callback.advance(n);
                    }
                }
                zip.closeEntry();
                // Progress goes to the listener once per file; folders do not report it.
                onEntryDone();
            }
        }
    }
}
