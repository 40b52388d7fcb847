/*
 * Groups one restaurant area with the table models listed under it when appointments are shown by
 * area. The setters store the given references as they are, so a caller that keeps the list still
 * shares it with this model.
 */
package cn.valririo.www.android_pad_booking.model;

import cn.valririo.www.vo.SdkRestaurantArea;

import java.util.ArrayList;

/**
 * 预约按区域显示，区域模型
 */
public class AppointmentAreaModel {

    /**
     * 区域
     */
    private SdkRestaurantArea area;

    /**
     * 台位模型集合
     */
    private ArrayList<AppointmentTableModel> tables;

    public SdkRestaurantArea getArea() {
        return area;
    }

    public ArrayList<AppointmentTableModel> getTables() {
        return tables;
    }

    public void setArea(SdkRestaurantArea area) {
        this.area = area;
    }

    public void setTables(ArrayList<AppointmentTableModel> tables) {
        this.tables = tables;
    }
}
