package event;

/**
 * The tables of the appointment being edited changed; the editor shows them again.
 */
public class TableChangedEvent {
}
