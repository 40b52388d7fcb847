/*
 * Exposes only the gender and name of a wrapped CustomerInfoModel, reading both from the model on
 * each call rather than caching them.
 */
package app.event;

import cn.valririo.www.android_pad_booking.model.CustomerInfoModel;

public class CustomerSummary {

    private CustomerInfoModel customerInfo;

    public CustomerSummary(CustomerInfoModel customerInfo){
        this.customerInfo=customerInfo;
    }

    public int getGender() {
        return customerInfo.getGender();
    }

    public String getName(){
        return customerInfo.getName();
    }
}
