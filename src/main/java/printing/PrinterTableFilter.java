package printing;

import java.util.List;

import app.printer.BasePrinter;
import app.settings.PrefStore;
import cn.valririo.www.util.CollectionUtil;
import cn.valririo.www.vo.SdkRestaurantTable;

/**
 * Which tables' slips a printer prints. For a template type a printer may be bound to restaurant
 * areas, kept on the device as the areas' uids joined by ","; a printer with no binding prints for
 * every table, and so does a ticket without tables.
 */
public class PrinterTableFilter {

    public static boolean shouldPrint(BasePrinter printer, List<SdkRestaurantTable> tables, int templateType) {
        String areaUids = PrefStore.get("printerAreas" + templateType + "_" + printer.getJobIndex(), "");
        if (areaUids.trim().isEmpty() || CollectionUtil.isEmpty(tables)) {
            return true;
        }
        for (String uid : areaUids.split(",")) {
            for (SdkRestaurantTable table : tables) {
                if (uid.trim().equals(String.valueOf(table.getRestaurantAreaUid()))) {
                    return true;
                }
            }
        }
        return false;
    }
}
