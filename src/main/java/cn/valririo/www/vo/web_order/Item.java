package cn.valririo.www.vo.web_order;

import java.util.List;

/**
 * A product line of a web order together with the attributes the customer chose for it.
 */
public class Item extends ProductOrderItem {
    private List<ItemAttribute> attributes;

    public List<ItemAttribute> getAttributes() {
        return attributes;
    }
}
