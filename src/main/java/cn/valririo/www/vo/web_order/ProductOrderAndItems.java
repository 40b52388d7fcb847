package cn.valririo.www.vo.web_order;

import java.io.Serializable;
import java.util.List;

/**
 * A web (takeaway) order with its product lines, as the server sends it: where it came from, its
 * number of the day, the times placed, booked and to be delivered, and the customer's remark.
 */
public class ProductOrderAndItems implements Serializable {
    private String orderNo;
    private String orderSource;
    private String daySeq;
    private String datetime;
    private String deliveryTime;
    private String reservationTime;
    private String comment;
    private String sendWord;
    private boolean elemeWaimai;
    private boolean meituanWaimai;
    private List<Item> orderItems;

    public String getOrderNo() {
        return orderNo;
    }

    public String getOrderSource() {
        return orderSource;
    }

    public String getDaySeq() {
        return daySeq;
    }

    public String getDatetime() {
        return datetime;
    }

    public String getDeliveryTime() {
        return deliveryTime;
    }

    public String getReservationTime() {
        return reservationTime;
    }

    public String getComment() {
        return comment;
    }

    public String getSendWord() {
        return sendWord;
    }

    public boolean isElemeWaimai() {
        return elemeWaimai;
    }

    public boolean isMeituanWaimai() {
        return meituanWaimai;
    }

    public List<Item> getOrderItems() {
        return orderItems;
    }

    /** The platform's source code of the order, e.g. MEITUAN_WAIMAI. */
    private String subOrderSource;
    private String platType;
    private String businessType;
    /** The order's source as the kitchen display knows it. */
    private String allOrderSource;

    public String getSubOrderSource() {
        return subOrderSource;
    }

    public String getPlatType() {
        return platType;
    }

    public String getBusinessType() {
        return businessType;
    }

    public String getAllOrderSource() {
        return allOrderSource;
    }
}
