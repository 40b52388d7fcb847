/*
 * Gathers the files for an archive: a missing path raises ArchiveException, a plain file comes
 * back alone, and a folder is walked depth first, each child added just before its own contents.
 */
package util;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import exception.ArchiveException;
import model.ArchiveOptions;

public class FileCollector {
    /** A file alone, or every file and folder under a folder (the folder itself left out). */
    public static List<File> listFiles(File file, ArchiveOptions options) throws ArchiveException {
        if (!file.exists()) {
            throw new ArchiveException("no such file: " + file);
        }
        List<File> files = new ArrayList<>();
        if (file.isFile()) {
            files.add(file);
            return files;
        }
        // A folder that cannot be listed gives null and adds nothing, without an error.
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                files.add(child);
                if (child.isDirectory()) {
                    // The recursion adds a subfolder's contents right after the subfolder, in
                    // listFiles order.
                    files.addAll(listFiles(child, options));
                }
            }
        }
        return files;
    }
}
