/*
 * A row for the by-area appointment list. It stands for an area header, a table without an
 * appointment, or a table carrying an appointment, depending on which fields are set. getItemType
 * reads those fields to choose the row layout.
 */
package cn.valririo.www.android_pad_booking.model;

import cn.valririo.www.vo.SdkRestaurantArea;
import cn.valririo.www.vo.SdkRestaurantTable;

import adapter.MultiItem;

/**
 * 预约按区域显示，台位模型
 */
public class AppointmentTableModel implements MultiItem {

    /**
     * 区域
     */
    private SdkRestaurantArea area;

    /**
     * 台位
     */
    private SdkRestaurantTable table;

    /**
     * 预约实体类
     */
    private AppointmentEntity entity;

    private int tableCount = 0;

    /**
     * A bound entity decides the type, giving NORMAL, COMPLETED or TIMEOUT. Without one, a missing
     * table means an area header (AREA, 3), and a table with no appointment shows as NORMAL (0).
     */
    @Override
    public int getItemType() {
        if (entity != null) {
            return entity.getItemType();
        }
        return table == null ? AppointmentEntity.AREA : AppointmentEntity.NORMAL;
    }

    public SdkRestaurantArea getArea() {
        return area;
    }

    public AppointmentEntity getEntity() {
        return entity;
    }

    public SdkRestaurantTable getTable() {
        return table;
    }

    public int getTableCount() {
        return tableCount;
    }

    public void setArea(SdkRestaurantArea area) {
        this.area = area;
    }

    public void setEntity(AppointmentEntity entity) {
        this.entity = entity;
    }

    public void setTable(SdkRestaurantTable table) {
        this.table = table;
    }

    public void setTableCount(int tableCount) {
        this.tableCount = tableCount;
    }
}
