package cn.valririo.www.otto;

/**
 * Posted each time a dialog fragment is dismissed.
 */
public class DismissEvent {
}
