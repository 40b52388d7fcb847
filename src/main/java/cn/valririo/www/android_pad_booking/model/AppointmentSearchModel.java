/*
 * Groups the appointments found for one caller. The count, phone number, name and gender are
 * copied from the first entry of the list passed to the constructor. Equality and hashing use only
 * the phone number, so two groups with the same number count as one.
 */
package cn.valririo.www.android_pad_booking.model;

import cn.valririo.www.util.CollectionUtil;

import java.util.ArrayList;
import java.util.Objects;

/**
 * 预约搜索模型
 */
public class AppointmentSearchModel {

    /**
     * 预约数量
     */
    private int count;

    /**
     * 电话
     */
    private String number;

    /**
     * 姓名
     */
    private String name;

    /**
     * 性别
     */
    private int gender;

    /**
     * 预约列表
     */
    private ArrayList<AppointmentEntity> list;

    /**
     * The list must not be empty, because list.get(0) throws on an empty list. count is a snapshot
     * of the size at construction and remove does not update it, so setCount has to be called to
     * keep the two in step.
     */
    public AppointmentSearchModel(ArrayList<AppointmentEntity> list) {
        this.list = list;
        count = list.size();
        AppointmentEntity data = list.get(0);
        number = data.getAppointment().getCustomerTel();
        name = data.getAppointment().getAppointmentCustomerName();
        gender = data.getAppointment().getServiceObjectSex();
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        AppointmentSearchModel that = (AppointmentSearchModel) o;
        return Objects.equals(number, that.number);
    }

    @Override
    public int hashCode() {
        return Objects.hash(number);
    }

    /**
     * Removes by AppointmentEntity.equals, which compares appointment uids. A null or empty list
     * is left untouched.
     */
    public void remove(AppointmentEntity appointmentEntity) {
        if (CollectionUtil.isNotEmpty(list))
            list.remove(appointmentEntity);
    }

    public int getCount() {
        return count;
    }

    public int getGender() {
        return gender;
    }

    public ArrayList<AppointmentEntity> getList() {
        return list;
    }

    public String getName() {
        return name;
    }

    public String getNumber() {
        return number;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public void setGender(int gender) {
        this.gender = gender;
    }

    public void setList(ArrayList<AppointmentEntity> list) {
        this.list = list;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setNumber(String number) {
        this.number = number;
    }
}
