package cn.valririo.www.android_pad_booking.model.comparator;

import java.util.Comparator;

import cn.valririo.www.mo.Appointment;
import cn.valririo.www.util.DateUtil;

/**
 * Orders appointments by their begin time, earliest first; the customer record lists reverse it to
 * show the newest first.
 */
public class AppointmentComparator implements Comparator<Appointment> {

    @Override
    public int compare(Appointment a, Appointment b) {
        return Long.compare(DateUtil.parseMillis(a.getBeginDateTime()), DateUtil.parseMillis(b.getBeginDateTime()));
    }
}
