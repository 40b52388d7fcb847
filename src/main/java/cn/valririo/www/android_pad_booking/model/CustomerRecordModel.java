/*
 * Builds one customer's profile, identified by phone number, from up to three sources: call
 * records, appointment records and a member record. Most display getters search these in a fixed
 * order, call records first, then appointments, then the member, and return the first usable
 * value. When nothing usable is found they fall back to an empty string, 0 or a visitor label. The
 * tag getters read only the first call record or the last appointment. Equality and hashing use
 * only the number.
 */
package cn.valririo.www.android_pad_booking.model;

import android.graphics.drawable.Drawable;
import android.text.TextUtils;

import cn.valririo.www.android_pad_booking.valririo.R;
import cn.valririo.www.mo.Appointment;
import cn.valririo.www.mo.AppointmentTable;
import cn.valririo.www.util.CollectionUtil;
import cn.valririo.www.util.DateUtil;
import cn.valririo.www.vo.SdkCallRecords;
import cn.valririo.www.vo.SdkCustomer;
import cn.valririo.www.vo.SdkRestaurantArea;

import app.appointment.CallRecordFormatter;
import app.appointment.DateFormatter;

import app.call.RestaurantAppointmentManager;

import app.cashier.login.AndroidUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

/**
 * 客户档案
 */
public class CustomerRecordModel implements Serializable {

    /**
     * 号码
     */
    private String number;

    /**
     * 是否加载完成
     */
    private boolean isLoad;

    /**
     * 来电记录
     */
    private List<SdkCallRecords> callRecords;

    /**
     * 预约记录
     */
    private List<Appointment> appointments;

    /**
     * 会员
     */
    private SdkCustomer customer;

    /**
     * Creates the call-record list on the first add, so records can be appended before
     * setCallRecords is ever called.
     */
    public void addCallRecord(SdkCallRecords callRecord) {
        if (callRecords == null) {
            callRecords = new ArrayList<>();
        }

        callRecords.add(callRecord);
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        CustomerRecordModel that = (CustomerRecordModel) o;
        return Objects.equals(number, that.number);
    }

    /**
     * Uses only the first call record and returns null when there are none.
     */
    public Drawable getCallTypeDrawable() {
        if (CollectionUtil.isNotEmpty(callRecords)) {
            return CallRecordFormatter.getCallIcon(callRecords.get(0));
        }

        return null;
    }

    /**
     * Returns the first gender above 0 found in call records, then appointments, then the member.
     * For example, call records with genders 0 then 2 give 2, even if an appointment says 1. A
     * null member sex is checked before it is unboxed, and 0 means no source had a gender.
     */
    public int getGender() {
        if (CollectionUtil.isNotEmpty(callRecords)) {
            for (SdkCallRecords callRecord : callRecords) {
                if (callRecord.getGender() > 0) {
                    return callRecord.getGender();
                }
            }
        }

        if (CollectionUtil.isNotEmpty(appointments)) {
            for (Appointment appointment : appointments) {
                if (appointment.getServiceObjectSex() > 0) {
                    return appointment.getServiceObjectSex();
                }
            }
        }

        if (customer != null && customer.getSex() != null && customer.getSex() > 0) {
            return customer.getSex();
        }

        return 0;
    }

    /**
     * Searches in the same order as getGender. Call-record genders are converted by DateFormatter,
     * while appointment and member values map only 1 and 2 to fixed texts.
     */
    public String getGenderText() {
        if (CollectionUtil.isNotEmpty(callRecords)) {
            for (SdkCallRecords callRecord : callRecords) {
                if (callRecord.getGender() > 0) {
                    return DateFormatter.getGenderTitle(callRecord.getGender());
                }
            }
        }

        if (CollectionUtil.isNotEmpty(appointments)) {
            for (Appointment appointment : appointments) {
                if (appointment.getServiceObjectSex() > 0) {
                    // A positive value other than 1 or 2 does not end the loop, so a later
                    // appointment, or failing that the member, can still supply the text.
                    if (appointment.getServiceObjectSex() == 1) {
                        return AndroidUtils.getString(R.string.gentlemen);
                    } else if (appointment.getServiceObjectSex() == 2) {
                        return AndroidUtils.getString(R.string.miss);
                    }
                }
            }
        }

        if (customer != null && customer.getSex() != null && customer.getSex() > 0) {
            if (customer.getSex() == 1) {
                return AndroidUtils.getString(R.string.gentlemen);
            } else if (customer.getSex() == 2) {
                return AndroidUtils.getString(R.string.miss);
            }
        }

        return "";
    }

    /**
     * Searches the same way as getNameText, but returns an empty string when no name is found and
     * there is no member. When a member exists, its name is returned even if it is null or empty.
     */
    public String getName() {
        if (CollectionUtil.isNotEmpty(callRecords)) {
            for (SdkCallRecords callRecord : callRecords) {
                if (!TextUtils.isEmpty(callRecord.getName())) {
                    return callRecord.getName();
                }
            }
        }

        if (CollectionUtil.isNotEmpty(appointments)) {
            for (Appointment appointment : appointments) {
                if (!TextUtils.isEmpty(appointment.getAppointmentCustomerName())) {
                    return appointment.getAppointmentCustomerName();
                }
            }
        }

        if (customer != null) {
            return customer.getName();
        }

        return "";
    }

    public String getNameText() {
        if (CollectionUtil.isNotEmpty(callRecords)) {
            for (SdkCallRecords callRecord : callRecords) {
                if (!TextUtils.isEmpty(callRecord.getName())) {
                    return callRecord.getName();
                }
            }
        }

        if (CollectionUtil.isNotEmpty(appointments)) {
            for (Appointment appointment : appointments) {
                if (!TextUtils.isEmpty(appointment.getAppointmentCustomerName())) {
                    return appointment.getAppointmentCustomerName();
                }
            }
        }

        if (customer != null) {
            return customer.getName();
        }

        // Reached only when there is no member at all; a member with an empty name returns that
        // empty name instead.
        return AndroidUtils.getString(R.string.visitor);
    }

    /**
     * When any call records exist, the tag is the first record's formatted date. When only
     * appointments exist, a fixed reserve label is returned instead.
     */
    public String getRecordTag1() {
        if (CollectionUtil.isNotEmpty(callRecords)) {
            return CallRecordFormatter.formatCallDate(callRecords.get(0));
        } else if (CollectionUtil.isNotEmpty(appointments)) {
            return AndroidUtils.getString(R.string.reserve);
        }

        return "";
    }

    public String getRecordTag2() {
        if (CollectionUtil.isNotEmpty(callRecords)) {
            return CallRecordFormatter.formatCallStatus(callRecords.get(0));
        } else if (CollectionUtil.isNotEmpty(appointments)) {
            // Formats the end time of the last appointment in the list, whereas the call-record
            // branch uses the first record.
            return DateFormatter.formatDate(DateUtil.toMillis(appointments.get(appointments.size() - 1).getEndDateTime()));
        }

        return "";
    }

    public String getRecordTag3() {
        if (CollectionUtil.isNotEmpty(callRecords)) {
            SdkCallRecords record = callRecords.get(0);
            // Only a first call record of type 4 with a positive duration yields the not-connected
            // label. Any other call record returns an empty string without looking at
            // appointments.
            if (record.getType() == 4 && record.getDuration() > 0) {
                return AndroidUtils.getString(R.string.not_connected);
            }
        } else if (CollectionUtil.isNotEmpty(appointments)) {
            // Takes the first table of the last appointment and prefixes the area name when an
            // area can be found for that table's id. For example, area name Hall and table name 3
            // give Hall-3; with no area found, only 3 is returned.
            Appointment appointment = appointments.get(appointments.size() - 1);
            if (CollectionUtil.isNotEmpty(appointment.getAppointmentTables())) {
                AppointmentTable table = appointment.getAppointmentTables().get(0);
                SdkRestaurantArea areaByUid = RestaurantAppointmentManager.Companion.getInstance().findAreaByTableUid(table.getRestauranttableId());
                if (areaByUid != null) {
                    return areaByUid.getName() + "-" + table.getRestauranttableName();
                } else {
                    return table.getRestauranttableName();
                }
            }
        }

        return "";
    }

    /**
     * Only call records carry a region; appointments and the member are never consulted.
     */
    public String getRegion() {
        if (CollectionUtil.isNotEmpty(callRecords)) {
            for (SdkCallRecords callRecord : callRecords) {
                if (!TextUtils.isEmpty(callRecord.getRegion())) {
                    return callRecord.getRegion();
                }
            }
        }

        return "";
    }

    @Override
    public int hashCode() {
        return Objects.hash(number);
    }

    public List<Appointment> getAppointments() {
        return appointments;
    }

    public List<SdkCallRecords> getCallRecords() {
        return callRecords;
    }

    public SdkCustomer getCustomer() {
        return customer;
    }

    public String getNumber() {
        return number;
    }

    public boolean isLoad() {
        return isLoad;
    }

    public void setAppointments(List<Appointment> appointments) {
        this.appointments = appointments;
    }

    /**
     * Stores the list reference as given, and later addCallRecord calls append to that same list.
     */
    public void setCallRecords(List<SdkCallRecords> callRecords) {
        this.callRecords = callRecords;
    }

    public void setCustomer(SdkCustomer customer) {
        this.customer = customer;
    }

    public void setLoad(boolean load) {
        isLoad = load;
    }

    public void setNumber(String number) {
        this.number = number;
    }
}
