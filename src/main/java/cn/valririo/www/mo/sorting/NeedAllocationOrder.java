package cn.valririo.www.mo.sorting;

import java.io.Serializable;
import java.util.List;

/** An order awaiting allocation (sorting) with its items; SortingTaskPrinter prints them. */
public class NeedAllocationOrder implements Serializable {
    private List<NeedAllocationOrderItem> items;

    public List<NeedAllocationOrderItem> getItems() {
        return items;
    }
}
