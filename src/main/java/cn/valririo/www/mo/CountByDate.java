package cn.valririo.www.mo;

import java.io.Serializable;

/**
 * The number of appointments on one day, as countByDate returns it (the date text starts with yyyy-MM-dd).
 */
public class CountByDate implements Serializable {
    private String date;
    private int count;

    public String getDate() {
        return date;
    }

    public int getCount() {
        return count;
    }
}
