/*
 * Carries a customer's basic details and two appointment tallies as plain fields with get/set
 * pairs and no logic.
 */
package cn.valririo.www.android_pad_booking.model;

public class CustomerInfoModel {

    /**
     * The two tallies are boxed Integers and stay null until set, unlike gender and uid, which
     * default to 0. Callers that unbox them must check for null first or risk a
     * NullPointerException.
     */
    private Integer appointmentCancelOverdueTimes;
    private Integer appointmentTotalTimes;
    private int gender;
    private String name;
    private String region;
    private String tel;
    /**
     * A primitive long, so an unset uid reads as 0 rather than null.
     */
    private long uid;

    public Integer getAppointmentCancelOverdueTimes() {
        return appointmentCancelOverdueTimes;
    }

    public Integer getAppointmentTotalTimes() {
        return appointmentTotalTimes;
    }

    public int getGender() {
        return gender;
    }

    public String getName() {
        return name;
    }

    public String getRegion() {
        return region;
    }

    public String getTel() {
        return tel;
    }

    public long getUid() {
        return uid;
    }

    public void setAppointmentCancelOverdueTimes(Integer appointmentCancelOverdueTimes) {
        this.appointmentCancelOverdueTimes = appointmentCancelOverdueTimes;
    }

    public void setAppointmentTotalTimes(Integer appointmentTotalTimes) {
        this.appointmentTotalTimes = appointmentTotalTimes;
    }

    public void setGender(int gender) {
        this.gender = gender;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setRegion(String region) {
        this.region = region;
    }

    public void setTel(String tel) {
        this.tel = tel;
    }

    public void setUid(long uid) {
        this.uid = uid;
    }
}
