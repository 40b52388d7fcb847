package cashier;

import cn.valririo.www.vo.SdkProduct;

/**
 * A product's specification (规格) as printed: its attribute6, empty when it has none.
 */
public class SpecificationHelper {

    public static String format(SdkProduct product) {
        return product.getAttribute6() == null ? "" : product.getAttribute6();
    }
}
