package attributes;

import java.util.ArrayList;
import java.util.List;

import cn.valririo.www.vo.SdkProductAttribute;
import cn.valririo.www.vo.web_order.ItemAttribute;
import converter.AttributeConverter;

/**
 * The kitchen codes of chosen product attributes.
 */
public class AttributeUtils {

    /** The codes in order, attributes without a code left out; empty for null. */
    public static List<String> extractCodes(List<SdkProductAttribute> attributes) {
        List<String> codes = new ArrayList<>();
        if (attributes != null) {
            for (SdkProductAttribute attribute : attributes) {
                if (attribute.getAttributeCode() != null && !attribute.getAttributeCode().isEmpty()) {
                    codes.add(attribute.getAttributeCode());
                }
            }
        }
        return codes;
    }

    /** A web order item's attributes as product attributes (AttributeConverter's). */
    public static List<SdkProductAttribute> convertAttributes(List<ItemAttribute> attributes) {
        return AttributeConverter.getSdkAttributes(attributes);
    }
}
