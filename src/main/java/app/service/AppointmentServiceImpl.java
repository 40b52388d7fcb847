/*
 * Serves the booking screens' area and table lists. Areas come straight from the RestaurantAreaDao
 * singleton, and tables are flattened out of whatever areas the caller passes in.
 */
package app.service;

import java.util.ArrayList;
import java.util.List;

import app.database.RestaurantAreaDao;
import cn.valririo.www.vo.SdkRestaurantArea;
import cn.valririo.www.vo.SdkRestaurantTable;

/**
 * Reads the areas and tables the sync stored.
 */
public class AppointmentServiceImpl implements AppointmentService {
    @Override
    public List<SdkRestaurantArea> queryAreas() {
        return RestaurantAreaDao.getInstance().queryAreas();
    }

    @Override
    public List<SdkRestaurantTable> queryAllTables(List<SdkRestaurantArea> areas) {
        List<SdkRestaurantTable> tables = new ArrayList<>();
        // Tables keep the areas' order, and an area whose table list is null adds nothing instead
        // of failing.
        for (SdkRestaurantArea area : areas) {
            if (area.getSdkRestaurantTables() != null) {
                tables.addAll(area.getSdkRestaurantTables());
            }
        }
        return tables;
    }
}
