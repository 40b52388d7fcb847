package app.event;

/**
 * Posted when an incoming call ends or its popup is closed.
 */
public class CallEndEvent {
}
