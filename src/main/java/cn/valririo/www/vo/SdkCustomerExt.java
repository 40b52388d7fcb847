package cn.valririo.www.vo;

import java.io.Serializable;

/**
 * A customer's extra record: the lunar birthday ("yyyy-MM-dd" in the lunar calendar), its year, and
 * its month and day run together (month without a leading zero, e.g. "512").
 */
public class SdkCustomerExt implements Serializable {
    private String lunarBirthday;
    private String lunarYear;
    private String lunarMonthDay;

    public void setLunarBirthday(String lunarBirthday) {
        this.lunarBirthday = lunarBirthday;
    }

    public void setLunarYear(String lunarYear) {
        this.lunarYear = lunarYear;
    }

    public void setLunarMonthDay(String lunarMonthDay) {
        this.lunarMonthDay = lunarMonthDay;
    }
}
