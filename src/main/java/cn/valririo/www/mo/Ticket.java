package cn.valririo.www.mo;

import java.io.Serializable;
import java.util.List;

import cn.valririo.www.vo.SdkRestaurantTable;
import cn.valririo.www.vo.SdkTicket;
import cn.valririo.www.vo.SdkTicketPayment;

/**
 * A ticket as the printers get it: the ticket itself, the tables it is for, its remark and the
 * number of the pending (hung) order it came from.
 */
public class Ticket implements Serializable {
    private SdkTicket sdkTicket;
    private List<SdkRestaurantTable> sdkRestaurantTables;
    private String remark;
    private String pendingOrderNo;
    /** The number plate handed to the customer. */
    private String markNO;
    /** The ticket's sequence number of the day. */
    private String daySeq;
    private List<SdkTicketPayment> sdkTicketpayments;

    public Ticket(SdkTicket sdkTicket, List<SdkRestaurantTable> sdkRestaurantTables, String remark) {
        this.sdkTicket = sdkTicket;
        this.sdkRestaurantTables = sdkRestaurantTables;
        this.remark = remark;
    }

    public SdkTicket getSdkTicket() {
        return sdkTicket;
    }

    public List<SdkRestaurantTable> getSdkRestaurantTables() {
        return sdkRestaurantTables;
    }

    public String getRemark() {
        return remark;
    }

    public String getPendingOrderNo() {
        return pendingOrderNo;
    }

    private String sendWord;
    /** The contact of a delivery or booked order. */
    private String orderName;
    private String orderTel;
    private String orderAddress;
    private String orderComment;

    public String getSendWord() {
        return sendWord;
    }

    public String getMarkNO() {
        return markNO;
    }

    public String getDaySeq() {
        return daySeq;
    }

    public String getOrderName() {
        return orderName;
    }

    public String getOrderTel() {
        return orderTel;
    }

    public String getOrderAddress() {
        return orderAddress;
    }

    public String getOrderComment() {
        return orderComment;
    }

    public List<SdkTicketPayment> getSdkTicketpayments() {
        return sdkTicketpayments;
    }
}
