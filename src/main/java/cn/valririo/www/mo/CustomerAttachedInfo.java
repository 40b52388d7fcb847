package cn.valririo.www.mo;

import java.io.Serializable;
import java.util.List;

/**
 * What the back office holds beside a customer: the tags linked to it.
 */
public class CustomerAttachedInfo implements Serializable {
    private List<CustomerTagMapping> customerTagMappings;

    public List<CustomerTagMapping> getCustomerTagMappings() {
        return customerTagMappings;
    }
}
