/*
 * A list item for one year and month. A month of 0 gives this item a different type from real
 * months, so it can use a separate layout.
 */
package cn.valririo.www.android_pad_booking.model;

import adapter.MultiItem;

/**
 * 月份数据
 */
public class MonthData implements MultiItem {

    private int year;

    private int month;

    public MonthData(int year, int month) {
        this.year = year;
        this.month = month;
    }

    @Override
    public int getItemType() {
        // Month 0 yields type 1; every other month yields type 0.
        return month == 0 ? 1 : 0;
    }

    public int getMonth() {
        return month;
    }

    public String getMonthText() {
        return String.valueOf(month);
    }

    public String getSign() {
        // Joins year and month with no separator or padding. For example, year 5 and month 12 give
        // 512, the same sign as year 51 and month 2.
        return String.valueOf(year) + month;
    }

    public int getYear() {
        return year;
    }

    public String getYearText() {
        return String.valueOf(year);
    }

    public void setMonth(int month) {
        this.month = month;
    }

    public void setYear(int year) {
        this.year = year;
    }
}
