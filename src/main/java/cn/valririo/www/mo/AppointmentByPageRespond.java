/*
 * Wraps one page of appointments as a list. The getter returns the held list itself, or null when
 * it was never set.
 */
package cn.valririo.www.mo;

import java.io.Serializable;
import java.util.List;

/**
 * A page of appointments.
 */
public class AppointmentByPageRespond implements Serializable {
    private List<Appointment> appointments;

    public List<Appointment> getAppointments() {
        return appointments;
    }
}
