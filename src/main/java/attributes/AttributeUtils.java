package attributes;

import java.util.ArrayList;
import java.util.List;

import cn.valririo.www.vo.SdkProductAttribute;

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
}
