package cn.valririo.www.mo.sorting.receiveAllocation;

import java.io.Serializable;

/** One product line of a receive-allocation plan, as the back office sends it. */
public class ReceiveAllocationPlanItem implements Serializable {
    private long productUid;

    public long getProductUid() {
        return productUid;
    }
}
