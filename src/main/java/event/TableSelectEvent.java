package event;

/**
 * The set of tables picked for an appointment changed.
 */
public class TableSelectEvent {
}
