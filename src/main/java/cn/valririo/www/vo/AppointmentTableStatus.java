package cn.valririo.www.vo;

import java.io.Serializable;

/**
 * An appointment booked on a table: its uid, time and whether it is completed (0 = not).
 */
public class AppointmentTableStatus implements Serializable {
    private long appointmentUid;
    private String appointmentTime;
    private int isCompleted;

    public AppointmentTableStatus(long appointmentUid, String appointmentTime, int isCompleted) {
        this.appointmentUid = appointmentUid;
        this.appointmentTime = appointmentTime;
        this.isCompleted = isCompleted;
    }

    public long getAppointmentUid() {
        return appointmentUid;
    }

    public String getAppointmentTime() {
        return appointmentTime;
    }

    public int getIsCompleted() {
        return isCompleted;
    }
}
