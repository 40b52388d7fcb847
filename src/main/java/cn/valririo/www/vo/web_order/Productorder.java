package cn.valririo.www.vo.web_order;

import java.io.Serializable;

/**
 * A web (takeaway or self-service) order as kept on the device: its number, the platform it came
 * from, how it is delivered and, for a booked delivery, the time booked.
 */
public class Productorder implements Serializable {
    private String orderNo;
    private String orderSource;
    private int deliveryType;
    private String reservationTime;

    public Productorder(String orderNo, String orderSource, int deliveryType, String reservationTime) {
        this.orderNo = orderNo;
        this.orderSource = orderSource;
        this.deliveryType = deliveryType;
        this.reservationTime = reservationTime;
    }

    public String getOrderNo() {
        return orderNo;
    }

    public String getOrderSource() {
        return orderSource;
    }

    public int getDeliveryType() {
        return deliveryType;
    }

    public String getReservationTime() {
        return reservationTime;
    }
}
