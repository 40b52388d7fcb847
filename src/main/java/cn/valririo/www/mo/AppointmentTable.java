/*
 * Carries the table an appointment books: its id, name and number, each with a getter and setter.
 * It also holds the uid of the table's restaurant area, which can only be read.
 */
package cn.valririo.www.mo;

import java.io.Serializable;

/**
 * A table an appointment books.
 */
public class AppointmentTable implements Serializable {
    /**
     * This is a primitive long, so it is zero until set. The same holds for the area uid.
     */
    private long restauranttableId;
    private String restauranttableName;
    private String restauranttableNumber;
    /**
     * This field has a getter but no setter, unlike the three fields above it.
     */
    private long restaurantAreaUid;

    public long getRestauranttableId() {
        return restauranttableId;
    }

    public void setRestauranttableId(long restauranttableId) {
        this.restauranttableId = restauranttableId;
    }

    public String getRestauranttableName() {
        return restauranttableName;
    }

    public void setRestauranttableName(String restauranttableName) {
        this.restauranttableName = restauranttableName;
    }

    public String getRestauranttableNumber() {
        return restauranttableNumber;
    }

    public void setRestauranttableNumber(String restauranttableNumber) {
        this.restauranttableNumber = restauranttableNumber;
    }

    public long getRestaurantAreaUid() {
        return restaurantAreaUid;
    }
}
