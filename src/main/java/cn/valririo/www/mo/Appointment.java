/*
 * Holds one appointment record as a mutable bean with no validation: customer and service-object
 * details, a begin and end time kept as strings, money amounts as BigDecimal, and lists of
 * products, tables, payments, balance logs and promotion records, plus store and numbering fields.
 * Identity rests on uid alone, because equals and hashCode read no other field, so every other
 * property can change while the object stays in a hash-based collection. clone returns a shallow
 * copy that shares every list and BigDecimal with its source. getAppointmentCustomerName is the
 * only method that derives a value: it strips a courtesy title, chosen by serviceObjectSex, from
 * customerName.
 */
package cn.valririo.www.mo;

import android.text.TextUtils;

import androidx.annotation.Nullable;

import cn.valririo.www.vo.AppointmentPayment;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.List;

public class Appointment implements Serializable, Cloneable {
    /**
     * appointmentType is compared against these two values, but no setter checks its input, so any
     * other int passed to setAppointmentType is stored as it is.
     */
    public static final int APPOINTMENT_TYPE_PRODUCT = 0;
    public static final int APPOINTMENT_TYPE_PET = 1;
    /**
     * 0  : 非物流发货和门店自提
     */
    public static final int PICKUP_TYPE_NULL = 0;
    /**
     * * 1  :门店自提
     */
    public static final int PICKUP_TYPE_IN_STORE = 1;

    /**
     * 2  :物流发货
     */
    public static final int PICKUP_TYPE_SEND = 2;

    /**
     * Pinned so that serialized instances stay readable after compatible edits to the field list;
     * without it the runtime derives an ID from the class shape, and streams written before a
     * field change would then fail with InvalidClassException.
     */
    private static final long serialVersionUID = 6560672952767895112L;
    private long id;
    private long userId;
    private int status;
    /**
     * The only field that equals and hashCode read: two instances with the same uid are equal
     * whatever else differs, and every instance whose uid is still the default 0 equals every
     * other such instance.
     */
    private long uid;
    private long beReservedorUid;
    private String beginDateTime;
    private String endDateTime;
    private long customerUid;
    private String customerName;
    /**
     * 客户联系方式
     */
    private String customerTel;
    private String remarks;
    private String createdDatetime;
    private String updateDateTime;
    /**
     * All BigDecimal amounts start as null, not zero, so arithmetic on them must check for null
     * first; the only field given a starting value is showInfo.
     */
    private BigDecimal prepayAount;
    private BigDecimal appointAmount;
    private int payMethodCode;
    private String payMethod;
    private List<ApProduct> products;
    /**
     * Holds one of the PICKUP_TYPE_* constants; the default 0 equals PICKUP_TYPE_NULL, so a new
     * object reads as neither store pickup nor shipping until this field is set.
     */
    private int pickupType;
    /**
     * The default 0 equals APPOINTMENT_TYPE_PRODUCT, so an instance whose type was never set
     * counts as a product appointment.
     */
    private int appointmentType;
    private long areaNumber;
    private long markNumber;
    private String serviceObjectName;
    /**
     * Read by getAppointmentCustomerName, where 1 selects the title 先生, 2 selects 女士, and any
     * other value leaves the name untouched.
     */
    private int serviceObjectSex;
    private String serviceObjectTypeName;
    private long serviceObjectEntityKey;
    private boolean showInfo = true;
    private List<AppointmentTable> appointmentTables;
    private List<AppointmentPayment> payments;
    private String appointmentNo;
    /**
     * These two ids are boxed Long and Integer, unlike the primitive ids elsewhere, so they can be
     * null when no store applies; unboxing either into a long or int without a null check throws
     * NullPointerException.
     */
    private Long pickupStoreId;
    private String pickupStoreName;
    private Integer produceStoreId;
    private String customerAddress;
    private String produceStoreName;
    private BigDecimal restAmount;

    private int tableState;
    private int numberOfPeople;
    private int bookTables;
    private int preparationTables;
    private String openTableTime;
    private String clearTableTime;
    private BigDecimal appointDiscount;
    private String storeName;
    private List<BalanceLog> balanceLogs;

    //营销相关
    @Nullable
    private List<TicketDiscountDetailDto> discountDetailDTOs;
    /**
     * May be null, as the annotation records; the getter and setter carry the same marker so lint
     * can flag use without a null check.
     */
    @Nullable
    private String discountDetails;
    private List<PromotionCouponCodeUseByAppointmentLog> promotionCouponCodeUseByAppointmentLogs;

    private BigDecimal requirePrepayAmount;

    private String sysAppointmentNo;
    private String localOrderNo;
    private long appointmentplanUid;

    /**
     * Leaves every field at the Java default of 0, false or null, except showInfo, which starts
     * true.
     */
    public Appointment() {
    }


    /**
     * Uses getClass rather than instanceof, so a subclass instance never equals a plain
     * Appointment even when the uids match; otherwise the test reduces to uid alone.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        Appointment appointment = (Appointment) o;

        return uid == appointment.uid;
    }

    /**
     * For example, serviceObjectSex 2 with customerName 李女士 gives 李. With sex 0 the title is the
     * empty string; endsWith("") is then true and replace("", "") returns the name unchanged. A
     * null or empty customerName is returned as it is.
     */
    public String getAppointmentCustomerName() {
        String sex = "";
        if (serviceObjectSex == 1) {
            sex = "先生";
        } else if (serviceObjectSex == 2) {
            sex = "女士";
        }

        if (!TextUtils.isEmpty(customerName) && customerName.endsWith(sex)) {
            // replace removes every occurrence of the title, not only the trailing one, so the
            // same title found earlier in the name is dropped too.
            return customerName.replace(sex, "");
        }

        return customerName;
    }

    @Override
    public Appointment clone() {
        Appointment o = null;
        try {
            o = (Appointment) super.clone();
        } catch (CloneNotSupportedException e) {
            // Because the class implements Cloneable, Object.clone does not throw here; if it did,
            // the method would print the trace and return null.
            e.printStackTrace();
        }
        return o;
    }

    public BigDecimal getAppointAmount() {
        return appointAmount;
    }

    public BigDecimal getAppointDiscount() {
        return appointDiscount;
    }

    public String getAppointmentNo() {
        return appointmentNo;
    }

    public List<AppointmentTable> getAppointmentTables() {
        return appointmentTables;
    }

    public int getAppointmentType() {
        return appointmentType;
    }

    public long getAppointmentplanUid() {
        return appointmentplanUid;
    }

    public long getAreaNumber() {
        return areaNumber;
    }

    public List<BalanceLog> getBalanceLogs() {
        return balanceLogs;
    }

    public long getBeReservedorUid() {
        return beReservedorUid;
    }

    public String getBeginDateTime() {
        return beginDateTime;
    }

    public int getBookTables() {
        return bookTables;
    }

    public String getClearTableTime() {
        return clearTableTime;
    }

    public String getCreatedDatetime() {
        return createdDatetime;
    }

    public String getCustomerAddress() {
        return customerAddress;
    }

    public String getCustomerName() {
        return customerName;
    }

    public String getCustomerTel() {
        return customerTel;
    }

    public long getCustomerUid() {
        return customerUid;
    }

    @Nullable
    public List<TicketDiscountDetailDto> getDiscountDetailDTOs() {
        return discountDetailDTOs;
    }

    @Nullable
    public String getDiscountDetails() {
        return discountDetails;
    }

    public String getEndDateTime() {
        return endDateTime;
    }

    public long getId() {
        return id;
    }

    public String getLocalOrderNo() {
        return localOrderNo;
    }

    public long getMarkNumber() {
        return markNumber;
    }

    public int getNumberOfPeople() {
        return numberOfPeople;
    }

    public String getOpenTableTime() {
        return openTableTime;
    }

    public String getPayMethod() {
        return payMethod;
    }

    public int getPayMethodCode() {
        return payMethodCode;
    }

    public List<AppointmentPayment> getPayments() {
        return payments;
    }

    public Long getPickupStoreId() {
        return pickupStoreId;
    }

    public String getPickupStoreName() {
        return pickupStoreName;
    }

    public int getPickupType() {
        return pickupType;
    }

    public int getPreparationTables() {
        return preparationTables;
    }

    public BigDecimal getPrepayAount() {
        return prepayAount;
    }

    public Integer getProduceStoreId() {
        return produceStoreId;
    }

    public String getProduceStoreName() {
        return produceStoreName;
    }

    /**
     * Returns the stored list itself, not a copy, so changes made through it show up in this
     * object and in any shallow clone that shares the list.
     */
    public List<ApProduct> getProducts() {
        return products;
    }

    public List<PromotionCouponCodeUseByAppointmentLog> getPromotionCouponCodeUseByAppointmentLogs() {
        return promotionCouponCodeUseByAppointmentLogs;
    }

    public String getRemarks() {
        return remarks;
    }

    public BigDecimal getRequirePrepayAmount() {
        return requirePrepayAmount;
    }

    public BigDecimal getRestAmount() {
        return restAmount;
    }

    public long getServiceObjectEntityKey() {
        return serviceObjectEntityKey;
    }

    public String getServiceObjectName() {
        return serviceObjectName;
    }

    public int getServiceObjectSex() {
        return serviceObjectSex;
    }

    public String getServiceObjectTypeName() {
        return serviceObjectTypeName;
    }

    public int getStatus() {
        return status;
    }

    public String getStoreName() {
        return storeName;
    }

    public String getSysAppointmentNo() {
        return sysAppointmentNo;
    }

    public int getTableState() {
        return tableState;
    }

    public long getUid() {
        return uid;
    }

    public String getUpdateDateTime() {
        return updateDateTime;
    }

    public long getUserId() {
        return userId;
    }

    @Override
    public int hashCode() {
        // Folds the 64-bit uid into 32 bits by XOR of its high and low halves, which gives the
        // same result as Long.hashCode; for example, uid 4294967297 (high half 1, low half 1)
        // hashes to 0. It stays consistent with equals because both read only uid.
        return (int) (uid ^ (uid >>> 32));
    }

    public boolean isShowInfo() {
        return showInfo;
    }

    public void setAppointAmount(BigDecimal appointAmount) {
        this.appointAmount = appointAmount;
    }

    public void setAppointDiscount(BigDecimal appointDiscount) {
        this.appointDiscount = appointDiscount;
    }

    public void setAppointmentNo(String appointmentNo) {
        this.appointmentNo = appointmentNo;
    }

    public void setAppointmentTables(List<AppointmentTable> appointmentTables) {
        this.appointmentTables = appointmentTables;
    }

    public void setAppointmentType(int appointmentType) {
        this.appointmentType = appointmentType;
    }

    public void setAppointmentplanUid(long appointmentplanUid) {
        this.appointmentplanUid = appointmentplanUid;
    }

    public void setAreaNumber(long areaNumber) {
        this.areaNumber = areaNumber;
    }

    public void setBalanceLogs(List<BalanceLog> balanceLogs) {
        this.balanceLogs = balanceLogs;
    }

    public void setBeReservedorUid(long beReservedorUid) {
        this.beReservedorUid = beReservedorUid;
    }

    public void setBeginDateTime(String beginDateTime) {
        this.beginDateTime = beginDateTime;
    }

    public void setBookTables(int bookTables) {
        this.bookTables = bookTables;
    }

    public void setClearTableTime(String clearTableTime) {
        this.clearTableTime = clearTableTime;
    }

    public void setCreatedDatetime(String createdDatetime) {
        this.createdDatetime = createdDatetime;
    }

    public void setCustomerAddress(String customerAddress) {
        this.customerAddress = customerAddress;
    }

    public void setCustomerName(String customerName) {
        this.customerName = customerName;
    }

    public void setCustomerTel(String customerTel) {
        this.customerTel = customerTel;
    }

    public void setCustomerUid(long customerUid) {
        this.customerUid = customerUid;
    }

    public void setDiscountDetailDTOs(@Nullable List<TicketDiscountDetailDto> discountDetailDTOs) {
        this.discountDetailDTOs = discountDetailDTOs;
    }

    public void setDiscountDetails(@Nullable String discountDetails) {
        this.discountDetails = discountDetails;
    }

    public void setEndDateTime(String endDateTime) {
        this.endDateTime = endDateTime;
    }

    public void setId(long id) {
        this.id = id;
    }

    public void setLocalOrderNo(String localOrderNo) {
        this.localOrderNo = localOrderNo;
    }

    public void setMarkNumber(long markNumber) {
        this.markNumber = markNumber;
    }

    public void setNumberOfPeople(int numberOfPeople) {
        this.numberOfPeople = numberOfPeople;
    }

    public void setOpenTableTime(String openTableTime) {
        this.openTableTime = openTableTime;
    }

    public void setPayMethod(String payMethod) {
        this.payMethod = payMethod;
    }

    public void setPayMethodCode(int payMethodCode) {
        this.payMethodCode = payMethodCode;
    }

    public void setPayments(List<AppointmentPayment> payments) {
        this.payments = payments;
    }

    public void setPickupStoreId(Long pickupStoreId) {
        this.pickupStoreId = pickupStoreId;
    }

    public void setPickupStoreName(String pickupStoreName) {
        this.pickupStoreName = pickupStoreName;
    }

    public void setPickupType(int pickupType) {
        this.pickupType = pickupType;
    }

    public void setPreparationTables(int preparationTables) {
        this.preparationTables = preparationTables;
    }

    public void setPrepayAount(BigDecimal prepayAount) {
        this.prepayAount = prepayAount;
    }

    public void setProduceStoreId(Integer produceStoreId) {
        this.produceStoreId = produceStoreId;
    }

    public void setProduceStoreName(String produceStoreName) {
        this.produceStoreName = produceStoreName;
    }

    public void setProducts(List<ApProduct> products) {
        this.products = products;
    }

    public void setPromotionCouponCodeUseByAppointmentLogs(List<PromotionCouponCodeUseByAppointmentLog> promotionCouponCodeUseByAppointmentLogs) {
        this.promotionCouponCodeUseByAppointmentLogs = promotionCouponCodeUseByAppointmentLogs;
    }

    public void setRemarks(String remarks) {
        this.remarks = remarks;
    }

    public void setRequirePrepayAmount(BigDecimal requirePrepayAmount) {
        this.requirePrepayAmount = requirePrepayAmount;
    }

    public void setRestAmount(BigDecimal restAmount) {
        this.restAmount = restAmount;
    }

    public void setServiceObjectEntityKey(long serviceObjectEntityKey) {
        this.serviceObjectEntityKey = serviceObjectEntityKey;
    }

    public void setServiceObjectName(String serviceObjectName) {
        this.serviceObjectName = serviceObjectName;
    }

    public void setServiceObjectSex(int serviceObjectSex) {
        this.serviceObjectSex = serviceObjectSex;
    }

    public void setServiceObjectTypeName(String serviceObjectTypeName) {
        this.serviceObjectTypeName = serviceObjectTypeName;
    }

    public void setShowInfo(boolean showInfo) {
        this.showInfo = showInfo;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public void setStoreName(String storeName) {
        this.storeName = storeName;
    }

    public void setSysAppointmentNo(String sysAppointmentNo) {
        this.sysAppointmentNo = sysAppointmentNo;
    }

    public void setTableState(int tableState) {
        this.tableState = tableState;
    }

    /**
     * Changing uid changes the results of equals and hashCode, so an instance already held in a
     * HashSet, or used as a HashMap key, must be removed before this call and put back after it.
     */
    public void setUid(long uid) {
        this.uid = uid;
    }

    public void setUpdateDateTime(String updateDateTime) {
        this.updateDateTime = updateDateTime;
    }

    public void setUserId(long userId) {
        this.userId = userId;
    }

    @Override
    public String toString() {
        // Prints most fields but leaves out tableState, numberOfPeople, the table counts and
        // times, appointDiscount, balanceLogs, the discount and coupon fields,
        // requirePrepayAmount, sysAppointmentNo, localOrderNo and appointmentplanUid; list fields
        // print through their own toString.
        return "Appointment{" +
                "id=" + id +
                ", userId=" + userId +
                ", status=" + status +
                ", uid=" + uid +
                ", beReservedorUid=" + beReservedorUid +
                ", beginDateTime='" + beginDateTime + '\'' +
                ", endDateTime='" + endDateTime + '\'' +
                ", customerUid=" + customerUid +
                ", customerName='" + customerName + '\'' +
                ", customerTel='" + customerTel + '\'' +
                ", remarks='" + remarks + '\'' +
                ", createdDatetime='" + createdDatetime + '\'' +
                ", updateDateTime='" + updateDateTime + '\'' +
                ", prepayAount=" + prepayAount +
                ", appointAmount=" + appointAmount +
                ", payMethodCode=" + payMethodCode +
                ", payMethod='" + payMethod + '\'' +
                ", products=" + products +
                ", pickupType=" + pickupType +
                ", appointmentType=" + appointmentType +
                ", areaNumber=" + areaNumber +
                ", markNumber=" + markNumber +
                ", serviceObjectName='" + serviceObjectName + '\'' +
                ", serviceObjectSex=" + serviceObjectSex +
                ", serviceObjectTypeName='" + serviceObjectTypeName + '\'' +
                ", serviceObjectEntityKey=" + serviceObjectEntityKey +
                ", showInfo=" + showInfo +
                ", appointmentTables=" + appointmentTables +
                ", payments=" + payments +
                ", appointmentNo='" + appointmentNo + '\'' +
                ", pickupStoreId=" + pickupStoreId +
                ", pickupStoreName=" + pickupStoreName +
                ", produceStoreId=" + produceStoreId +
                ", customerAddress='" + customerAddress + '\'' +
                ", restAmount=" + restAmount +
                ", storeName=" + storeName +
                ", produceStoreName=" + produceStoreName +
                '}';
    }
}
