package app.event;

/**
 * Asks the appointment editor to re-read the appointment being created or edited.
 */
public class AppointmentRefreshEvent {
}
