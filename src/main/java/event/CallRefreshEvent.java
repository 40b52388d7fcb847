package event;

/**
 * An appointment was saved from the call page; the call screens reload what they show.
 */
public class CallRefreshEvent {
}
