/*
 * Holds the uid of one tag from a customer's tag mappings.
 */
package cn.valririo.www.mo;

import java.io.Serializable;

public class CustomerTagMapping implements Serializable {
    private long customerTagUid;

    public long getCustomerTagUid() {
        return customerTagUid;
    }
}
