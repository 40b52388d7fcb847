package app.service;

import java.util.List;

import cn.valririo.www.vo.SdkRestaurantArea;
import cn.valririo.www.vo.SdkRestaurantTable;

/**
 * Where the booking screens read the store's areas and tables.
 */
public interface AppointmentService {
    /** The areas, each with its tables. */
    List<SdkRestaurantArea> queryAreas();

    /** Every table of the areas, area by area. */
    List<SdkRestaurantTable> queryAllTables(List<SdkRestaurantArea> areas);
}
