/*
 * Mutable dining area with a uid, a name and its tables. The table list is kept by reference, so
 * later changes the caller makes to that list show up here.
 */
package cn.valririo.www.vo;

import java.io.Serializable;
import java.util.List;

/**
 * A dining area and its tables.
 */
public class SdkRestaurantArea implements Serializable {
    private long uid;
    private String name;
    private List<SdkRestaurantTable> sdkRestaurantTables;

    public SdkRestaurantArea() {
    }

    /**
     * Leaves uid at 0 and the table list null until setUid and setSdkRestaurantTables are called.
     */
    public SdkRestaurantArea(String name) {
        this.name = name;
    }

    public long getUid() {
        return uid;
    }

    public void setUid(long uid) {
        this.uid = uid;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public List<SdkRestaurantTable> getSdkRestaurantTables() {
        return sdkRestaurantTables;
    }

    public void setSdkRestaurantTables(List<SdkRestaurantTable> sdkRestaurantTables) {
        this.sdkRestaurantTables = sdkRestaurantTables;
    }
}
