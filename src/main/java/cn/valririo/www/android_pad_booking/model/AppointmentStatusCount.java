/*
 * Holds four appointment tallies: total, completed, cancelled and overdue. Each defaults to zero
 * and is a plain get/set pair. Nothing here derives one tally from another or keeps them
 * consistent.
 */
package cn.valririo.www.android_pad_booking.model;

public class AppointmentStatusCount {
    private int totalTimes;

    private int completeTimes;

    private int cancelTimes;

    private int overdueTimes;

    public int getTotalTimes() {
        return this.totalTimes;
    }

    public void setTotalTimes(int totalTimes) {
        this.totalTimes = totalTimes;
    }

    public int getCompleteTimes() {
        return this.completeTimes;
    }

    public void setCompleteTimes(int completeTimes) {
        this.completeTimes = completeTimes;
    }

    public int getCancelTimes() {
        return this.cancelTimes;
    }

    public void setCancelTimes(int cancelTimes) {
        this.cancelTimes = cancelTimes;
    }

    public int getOverdueTimes() {
        return this.overdueTimes;
    }

    public void setOverdueTimes(int overdueTimes) {
        this.overdueTimes = overdueTimes;
    }
}
