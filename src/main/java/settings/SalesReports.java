package settings;

import cn.valririo.www.mo.CategorySaleStatistics;
import cn.valririo.www.vo.SdkCashier;

import java.util.ArrayList;
import java.util.List;

/**
 * Sales figures for the shift report.
 */
public class SalesReports {

    /**
     * The cashier's sales by category since loginDatetime. The booking pad keeps no sale tickets
     * (its database has no ticket or ticket item table), so there are no category figures and the
     * list is empty.
     */
    public static List<CategorySaleStatistics> getCategorySales(String loginDatetime, SdkCashier cashier) {
        return new ArrayList<>();
    }
}
