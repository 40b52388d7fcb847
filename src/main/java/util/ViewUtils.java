/*
 * Opens an ArchiveInputStream over a DateTimeUtil model and passes on any IOException its
 * constructor throws.
 */
package util;

import java.io.IOException;

import model.DateTimeUtil;
import stream.ArchiveInputStream;

public class ViewUtils {
    public static ArchiveInputStream openStream(DateTimeUtil model) throws IOException {
        return new ArchiveInputStream(model);
    }
}
