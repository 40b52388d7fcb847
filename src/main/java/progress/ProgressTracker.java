/*
 * Sums the byte counts passed to advance into done, read beside a total fixed when the tracker is
 * made.
 */
package progress;

/** Bytes done of a task's total. */
public class ProgressTracker {
    private final long total;
    private long done;

    public ProgressTracker(long total) {
        this.total = total;
    }

    public void advance(long bytes) {
        done += bytes;
    }

    public long getDone() {
        return done;
    }

    public long getTotal() {
        return total;
    }
}
