/*
 * Wraps one appointment and its status as a list item whose display type is worked out from both.
 * Equality and hashing use only the appointment's uid. Two entities for the same appointment are
 * therefore equal even when their status objects differ, which lets list and set lookups find an
 * entry by appointment alone.
 */
package cn.valririo.www.android_pad_booking.model;

import cn.valririo.www.mo.Appointment;
import cn.valririo.www.util.DateUtil;
import cn.valririo.www.vo.SdkAppointmentStatus;

import java.util.Objects;

import adapter.MultiItem;

/**
 * 预约实体类
 */

public class AppointmentEntity implements MultiItem {

    private Appointment appointment;
    public SdkAppointmentStatus status;

    // 列表项类型：正常、已完成、已超时、区域
    public static final int NORMAL = 0, COMPLETED = 1, TIMEOUT = 2, AREA = 3;

    public AppointmentEntity(Appointment appointment, SdkAppointmentStatus status) {
        this.appointment = appointment;
        this.status = status;

        // 状态无效时，关联到预约的UID
        if (!status.isValid()) {
            status.setAppointmentUid(appointment.getUid());
        }
    }

    /**
     * Leaves status null, so isArrive and isConfirm dereference null. Status must be assigned
     * before either of them is called.
     */
    public AppointmentEntity(Appointment appointment) {
        this.appointment = appointment;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        AppointmentEntity that = (AppointmentEntity) o;
        // Only the uid is compared, matching hashCode below. Status and all other appointment
        // fields are ignored.
        return Objects.equals(appointment.getUid(), that.appointment.getUid());
    }

    @Override
    public int getItemType() {
        // The item counts as completed when the appointment status is 1, the status object says
        // arrived, or the table state is 10. Otherwise it is normal.
        int type = appointment.getStatus() == 1 || status.isArrive() || appointment.getTableState() == 10 ? COMPLETED : NORMAL;
        // An appointment whose end time has passed is TIMEOUT unless it is already completed. For
        // example, with an end time one minute ago, status 0 and not arrived, the result is
        // TIMEOUT; the same case but arrived gives COMPLETED.
        return DateUtil.toMillis(appointment.getEndDateTime()) < System.currentTimeMillis() && type != COMPLETED ? TIMEOUT : type;
    }

    @Override
    public int hashCode() {
        return Objects.hash(appointment.getUid());
    }

    public Appointment getAppointment() {
        return appointment;
    }

    public boolean isArrive() {
        return status.isArrive();
    }

    public boolean isConfirm() {
        return status.isConfirm();
    }

    public void setAppointment(Appointment appointment) {
        this.appointment = appointment;
    }
}
