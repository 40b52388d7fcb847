/*
 * Sums getSize over every entry into a long; an empty list gives 0, and a null list throws.
 */
package core;

import java.util.List;

import model.ArchiveEntry;

public class EntryUtils {
    public static long totalSize(List<ArchiveEntry> entries) {
        long total = 0;
        for (ArchiveEntry entry : entries) {
            total += entry.getSize();
        }
        return total;
    }
}
