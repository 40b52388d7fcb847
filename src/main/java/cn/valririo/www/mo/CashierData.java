package cn.valririo.www.mo;

import app.database.OfflineTicketDao;
import app.startup.GlobalState2;
import cn.valririo.www.util.JsonUtil;
import cn.valririo.www.vo.CashierTicketPayment;
import cn.valririo.www.vo.SdkCashier;
import cn.valririo.www.vo.SdkCustomerPayMethod;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

/**
 * The takings of the signed-in cashier's shift, from sign-in to handover. It is kept as JSON in
 * the shift's handover row, so a shift that was not handed over can be picked up again.
 */
public class CashierData implements Serializable {
    /** The handover row the running shift is saved in, -1 before the first save. */
    private static long handoverId = -1;

    private SdkCashier loginCashier;
    private String loginDatetime;
    private String logoutDatetime;
    private BigDecimal revolvingAmount = BigDecimal.ZERO;
    private BigDecimal saleAmount = BigDecimal.ZERO;
    private BigDecimal backAmount = BigDecimal.ZERO;
    private int oddNum;
    private int netOddNum;
    private int backOddNum;
    private List<CashierTicketPayment> cashierTicketPayments = new ArrayList<>();

    /** A new shift of the cashier, one empty payment line for each of the store's pay methods. */
    public CashierData(SdkCashier loginCashier) {
        this.loginCashier = loginCashier;
        for (SdkCustomerPayMethod payMethod : GlobalState2.sdkCustomerPayMethods) {
            CashierTicketPayment payment = new CashierTicketPayment();
            payment.setSdkCustomerPayMethod(payMethod);
            payment.setAmount(BigDecimal.ZERO);
            cashierTicketPayments.add(payment);
        }
    }

    /** Saves the running shift in the handover row {@code id} with its upload state (1 sent, 0 not). */
    public static void saveCashierData(long id, int status) {
        handoverId = id;
        OfflineTicketDao.getInstance().saveCashierData(id, GlobalState2.cashierData, status);
    }

    /** Saves the running shift again in the row it was last saved in, keeping its upload state. */
    public static void saveCashierData() {
        if (handoverId > -1) {
            OfflineTicketDao.getInstance().saveCashierData(handoverId, GlobalState2.cashierData, -1);
        }
    }

    public CashierData deepCopy() {
        return JsonUtil.getGson().fromJson(JsonUtil.getGson().toJson(this), CashierData.class);
    }

    public SdkCashier getLoginCashier() {
        return loginCashier;
    }

    public void setLoginCashier(SdkCashier loginCashier) {
        this.loginCashier = loginCashier;
    }

    public String getLoginDatetime() {
        return loginDatetime;
    }

    public void setLoginDatetime(String loginDatetime) {
        this.loginDatetime = loginDatetime;
    }

    public String getLogoutDatetime() {
        return logoutDatetime;
    }

    public void setLogoutDatetime(String logoutDatetime) {
        this.logoutDatetime = logoutDatetime;
    }

    public BigDecimal getRevolvingAmount() {
        return revolvingAmount;
    }

    public BigDecimal getSaleAmount() {
        return saleAmount;
    }

    public BigDecimal getBackAmount() {
        return backAmount;
    }

    public int getOddNum() {
        return oddNum;
    }

    public int getNetOddNum() {
        return netOddNum;
    }

    public int getBackOddNum() {
        return backOddNum;
    }

    public List<CashierTicketPayment> getCashierTicketPayments() {
        return cashierTicketPayments;
    }

    public void setCashierTicketPayments(List<CashierTicketPayment> cashierTicketPayments) {
        this.cashierTicketPayments = cashierTicketPayments;
    }
}
