/*
 * A serializable holder of one int pay method code, read by getter only.
 */
package cn.valririo.www.vo;

import java.io.Serializable;

public class AppointmentPayment implements Serializable {
    private int payMethod;

    public int getPayMethod() {
        return payMethod;
    }
}
