/*
 * Reads a zip file's entry names and sizes once, in the constructor, into a Directory, and closes
 * the ZipFile before returning. When the path is not an existing regular file, nothing is read and
 * getDirectory returns null. A file that cannot be opened as a zip throws IOException.
 */
package model;

import java.io.File;
import java.io.IOException;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

/** A zip file and, when it exists, its directory of entries. */
public class DateTimeUtil {
    private final File zipFile;
    private final Charset charset;
    private Directory directory;

    public DateTimeUtil(File zipFile, Charset charset) throws IOException {
        this.zipFile = zipFile;
        this.charset = charset;
        if (zipFile.isFile()) {
            List<ArchiveEntry> entries = new ArrayList<>();
            // The charset decodes the entry names.
            try (ZipFile zip = new ZipFile(zipFile, charset)) {
                Enumeration<? extends ZipEntry> all = zip.entries();
                while (all.hasMoreElements()) {
                    ZipEntry e = all.nextElement();
                    // getSize returns -1 for an unknown size, and Math.max records that as 0.
                    entries.add(new ArchiveEntry(e.getName(), Math.max(0, e.getSize())));
                }
            }
            directory = new Directory(entries);
        }
    }

    public File getZipFile() {
        return zipFile;
    }

    public Charset getCharset() {
        return charset;
    }

    public Directory getDirectory() {
        return directory;
    }

    public static class Directory {
        private final List<ArchiveEntry> entries;

        Directory(List<ArchiveEntry> entries) {
            this.entries = entries;
        }

        public List<ArchiveEntry> getEntries() {
            return entries;
        }
    }
}
