package converter;

import java.util.ArrayList;
import java.util.List;

import cn.valririo.www.vo.SdkProductAttribute;
import cn.valririo.www.vo.web_order.ItemAttribute;

/**
 * Turns a web order item's attributes into the product attributes the slips and labels print.
 */
public class AttributeConverter {

    /** One product attribute per item attribute, in order; empty for null. */
    public static List<SdkProductAttribute> getSdkAttributes(List<ItemAttribute> attributes) {
        List<SdkProductAttribute> result = new ArrayList<>();
        if (attributes != null) {
            for (ItemAttribute attribute : attributes) {
                SdkProductAttribute sdkAttribute = new SdkProductAttribute(attribute.getAttributeName(), attribute.getAttributeCode());
                sdkAttribute.setPackageUid(attribute.getPackageUid());
                sdkAttribute.setSortValue(attribute.getSortValue());
                sdkAttribute.setSelectedQty(attribute.getQty());
                result.add(sdkAttribute);
            }
        }
        return result;
    }
}
