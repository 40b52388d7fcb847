package cn.valririo.www.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

/** The appointment screens read dates in the app's three text forms; months count from 1. */
public class DateUtilTest {

    @Test
    public void readsTheAppsDateForms() {
        long day = DateUtil.string2Millis("2024-03-05");
        long minute = DateUtil.string2Millis("2024-03-05 18:30");
        long second = DateUtil.string2Millis("2024/03/05 18:30:15");
        assertEquals((18 * 60 + 30) * 60_000L, minute - day);
        assertEquals(15_000L, second - minute);
        assertEquals(minute - 25 * 60_000L, DateUtil.string2Millis("2024-03-05 18:5:00")); // the time picker's form
        assertEquals(3, DateUtil.getMonth(DateUtil.toDate(day)));
        assertEquals("2024-03-01", DateUtil.addDays("2024-02-29", 1));
        assertEquals(0, DateUtil.string2Millis("not a date"));
        assertTrue(DateUtil.isSameDay(day, second));
    }
}
