package app.event;

/**
 * Asks the settings screen to offer the shift handover.
 */
public class HandoverEvent {
}
