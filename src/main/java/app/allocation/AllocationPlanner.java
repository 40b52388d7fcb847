package app.allocation;

import java.util.ArrayList;
import java.util.List;

import cn.valririo.www.mo.sorting.AllocationItem;
import cn.valririo.www.mo.sorting.NeedAllocationOrderItem;

/**
 * Plans the allocations of an order item in multi-sorting mode (NeedAllocationOrderItemDao
 * .updateItem), whose sums then stand as the item's sortingQty and sortingAssistQty.
 */
public class AllocationPlanner {

    /**
     * The item is allocated whole: one allocation of its ordered quantity, with the auxiliary
     * quantity the item carries.
     */
    public static List<AllocationItem> planAllocations(NeedAllocationOrderItem item) {
        List<AllocationItem> allocationItems = new ArrayList<>(1);
        allocationItems.add(new AllocationItem(item.getQuantity(), item.getSortingAssistQty()));
        return allocationItems;
    }
}
