/*
 * Holds the three status flags of one appointment as ints and reads them back as booleans. isValid
 * accepts the record only once a nonzero appointment uid has been set, so a freshly built object,
 * whose uid is 0, is invalid.
 */
package cn.valririo.www.vo;

import java.io.Serializable;

/**
 * Local flags of one appointment (AppointmentStatus table): arrived, confirmed, cleared; each 1
 * when set. Valid once it belongs to an appointment.
 */
public class SdkAppointmentStatus implements Serializable {
    private long appointmentUid;
    private int arriveStatus;
    private int confirmStatus;
    private int clearStatus;

    public long getAppointmentUid() {
        return appointmentUid;
    }

    public void setAppointmentUid(long appointmentUid) {
        this.appointmentUid = appointmentUid;
    }

    public void setArriveStatus(int arriveStatus) {
        this.arriveStatus = arriveStatus;
    }

    public void setConfirmStatus(int confirmStatus) {
        this.confirmStatus = confirmStatus;
    }

    public void setClearStatus(int clearStatus) {
        this.clearStatus = clearStatus;
    }

    /**
     * Only exactly 1 reads true; 0, 2 or -1 all read as false.
     */
    public boolean isArrive() {
        return arriveStatus == 1;
    }

    public boolean isConfirm() {
        return confirmStatus == 1;
    }

    public boolean isValid() {
        return appointmentUid != 0;
    }
}
