/*
 * A row of a table list that is either an area header or a table, chosen by whether table is set.
 * The counts and the area position are plain values filled in by callers; nothing here computes
 * them.
 */
package cn.valririo.www.android_pad_booking.model;

import cn.valririo.www.vo.SdkRestaurantArea;
import cn.valririo.www.vo.SdkRestaurantTable;

import adapter.MultiItem;

/**
 * 台位模型
 */

public class TableModel implements MultiItem {

    private SdkRestaurantArea area;

    private SdkRestaurantTable table;

    private int appointmentTableCount;

    private int tableCount;

    /**
     * 区域坐标
     */
    private int areaPosition;

    /**
     * AREA is 0 here but 3 in AppointmentEntity, so item-type codes from the two models are not
     * interchangeable.
     */
    public static final int AREA = 0, TABLE = 1;

    public int getAppointmentTableCount() {
        return appointmentTableCount;
    }

    public SdkRestaurantArea getArea() {
        return area;
    }

    public int getAreaPosition() {
        return areaPosition;
    }

    @Override
    public int getItemType() {
        // A null table means an area header (AREA, 0). Any table that is set makes the row TABLE
        // (1), even if no area is set.
        return table == null ? AREA : TABLE;
    }

    public SdkRestaurantTable getTable() {
        return table;
    }

    public int getTableCount() {
        return tableCount;
    }

    public void setAppointmentTableCount(int appointmentTableCount) {
        this.appointmentTableCount = appointmentTableCount;
    }

    public void setArea(SdkRestaurantArea area) {
        this.area = area;
    }

    public void setAreaPosition(int areaPosition) {
        this.areaPosition = areaPosition;
    }

    public void setTable(SdkRestaurantTable table) {
        this.table = table;
    }

    public void setTableCount(int tableCount) {
        this.tableCount = tableCount;
    }
}
