package tracking;

import java.util.Map;

import log.AppLog;

/**
 * Counts the app's numbered events (e.g. a print by order mode), each with an optional value and
 * extra fields, written to the app log.
 */
public class EventTracker {
    private static final EventTracker instance = new EventTracker();

    public static EventTracker getInstance() {
        return instance;
    }

    public void track(long eventId, Map<String, String> extras) {
        AppLog.info("EventTracker", "event {} {}", eventId, extras);
    }

    public void trackValue(long eventId, int value, Map<String, String> extras) {
        AppLog.info("EventTracker", "event {} value {} {}", eventId, value, extras);
    }
}
