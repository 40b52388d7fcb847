package cn.valririo.www.mo;

import java.io.Serializable;
import java.util.List;

/**
 * A customer's deposit of products kept in the shop, with its items.
 */
public class SdkProductDeposit implements Serializable {
    private List<SdkProductDepositItem> items;

    public List<SdkProductDepositItem> getItems() {
        return items;
    }
}
