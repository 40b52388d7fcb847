package app.util;

public final class Clock {

    /**
     * Returns a monotonic millisecond timestamp derived from {@link System#nanoTime()}.
     */
    public static long monotonicMillis() {
        // Only the difference between two readings means anything. nanoTime has an arbitrary
        // origin and ignores wall-clock changes, so never compare this with currentTimeMillis
        // values.
        return System.nanoTime() / 1_000_000L;
    }
}
