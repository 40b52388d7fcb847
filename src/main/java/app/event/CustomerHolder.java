/*
 * Wraps a CustomerInfoModel reference given at construction and returns that same reference, with
 * no copying or checks.
 */
package app.event;

import cn.valririo.www.android_pad_booking.model.CustomerInfoModel;

public class CustomerHolder {

    private CustomerInfoModel customerInfo;

    public CustomerHolder(CustomerInfoModel customerInfo){
        this.customerInfo=customerInfo;
    }

    public CustomerInfoModel getCustomerInfo() {
        return customerInfo;
    }


}
