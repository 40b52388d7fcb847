/*
 * Table record that pairs an identity fixed at construction with booking state set later by
 * callers. The identity is uid, number, seat count and owning area uid and name. The booking state
 * is the list of appointment statuses plus a single current status. Only the name and the two
 * booking fields have setters, so a table cannot move to another area after it is built.
 */
package cn.valririo.www.vo;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * A table of an area, with the appointment statuses booked on it and the current one.
 */
public class SdkRestaurantTable implements Serializable {
    private long uid;
    private String name;
    private String number;
    /**
     * Boxed, so a table built without a seat count holds null, and callers must check it before
     * unboxing.
     */
    private Integer seatingQuantity;
    private long restaurantAreaUid;
    /**
     * The area name is copied in as a String, so renaming the SdkRestaurantArea later does not
     * change this value.
     */
    private String restaurantAreaName;
    // empty until the statuses are loaded: the table page reads it as a non-null list
    private List<AppointmentTableStatus> appointmentTableStatusList = new ArrayList<>();
    /**
     * Set separately from the list; nothing here keeps it a member of appointmentTableStatusList.
     */
    private AppointmentTableStatus appointmentTableStatus;
    /** The name of the table's type. */
    private String typeName;

    public SdkRestaurantTable() {
    }

    public SdkRestaurantTable(long uid, String name, String number, Integer seatingQuantity, long restaurantAreaUid, String restaurantAreaName) {
        this.uid = uid;
        this.name = name;
        this.number = number;
        this.seatingQuantity = seatingQuantity;
        this.restaurantAreaUid = restaurantAreaUid;
        this.restaurantAreaName = restaurantAreaName;
    }

    public long getUid() {
        return uid;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getNumber() {
        return number;
    }

    public Integer getSeatingQuantity() {
        return seatingQuantity;
    }

    public long getRestaurantAreaUid() {
        return restaurantAreaUid;
    }

    public String getRestaurantAreaName() {
        return restaurantAreaName;
    }

    public List<AppointmentTableStatus> getAppointmentTableStatusList() {
        return appointmentTableStatusList;
    }

    public void setAppointmentTableStatusList(List<AppointmentTableStatus> appointmentTableStatusList) {
        this.appointmentTableStatusList = appointmentTableStatusList;
    }

    public void setAppointmentTableStatus(AppointmentTableStatus appointmentTableStatus) {
        this.appointmentTableStatus = appointmentTableStatus;
    }

    public String getTypeName() {
        return typeName;
    }
}
