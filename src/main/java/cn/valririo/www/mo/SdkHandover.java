package cn.valririo.www.mo;

import java.io.Serializable;

/**
 * One row of the handover table: a cashier's shift opened at sign-in (action 0) or closed at
 * handover (action 1), with the shift's takings and whether the back office has it (status 1).
 */
public class SdkHandover implements Serializable {
    private long id;
    private long cashierUid;
    private int action;
    private String startDatetime;
    private String endDatetime;
    private CashierData cashierData;
    private int status;

    public SdkHandover(long id, long cashierUid, int action, String startDatetime, String endDatetime, CashierData cashierData, int status) {
        this.id = id;
        this.cashierUid = cashierUid;
        this.action = action;
        this.startDatetime = startDatetime;
        this.endDatetime = endDatetime;
        this.cashierData = cashierData;
        this.status = status;
    }

    public String getStartDatetime() {
        return startDatetime;
    }

    public String getEndDatetime() {
        return endDatetime;
    }

    public CashierData getCashierData() {
        return cashierData;
    }
}
