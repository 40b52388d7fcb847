/*
 * Holds one ticket's extension data as plain fields, each with one getter and one setter, so the
 * object stores and returns values but computes, checks and defaults nothing. Int fields read 0
 * and String fields null until a setter runs, so 0 and null also stand for never set. Being
 * Serializable, a filled object can be passed or stored whole, its fields going along as they are.
 */
package cn.valririo.www.mo;

import java.io.Serializable;

/**
 * Extension of a ticket (ticketExt table): e-invoice numbers (FJ, TW, MiRle, MYR), WanYou pay, state.
 */
public class TicketExt implements Serializable {
    /**
     * Uid of the ticket this extension belongs to; it is the only tie to the ticket, and 0 means
     * none was set.
     */
    private long ticketUid;
    private String fjInvoiceNo;
    private String twInvoiceNo;
    /**
     * Kept apart from twInvoiceNo as a plain int; nothing here keeps the two in step.
     */
    private int twInvoiceSequenceNumber;
    /**
     * Period, datetime, random number and encrypted data of the TW invoice are all held as strings
     * exactly as set, with no format checked or parsed here.
     */
    private String twInvoicePeriod;
    private String twInvoiceDatetime;
    private String twInvoiceRandomNumber;
    private String twInvoiceEncryptData;
    private String twInvoiceBuyer;
    /**
     * An int used as a flag rather than a boolean, so it holds whatever value the setter gets; 0
     * until set.
     */
    private int isTwInvoiceUploadSuccess;
    /**
     * Also an int flag; wanYouPayType and wanYouCustCardNo below are not cleared or checked
     * against it.
     */
    private int containWanYouPay;
    private String wanYouPayType;
    private String wanYouCustCardNo;
    private String miRleInvoiceNo;
    private String twVehicleCode;
    /**
     * Spare text fields with no meaning given in this code; they are only stored and returned.
     */
    private String reserve1;
    private String reserve2;
    /**
     * Int state of the row, 0 until set; the setter accepts any int.
     */
    private int state;
    /**
     * The MYR invoice has both a number and a uuid, held separately and not checked against each
     * other.
     */
    private String myrInvoiceNo;
    private String myrInvoiceUuid;

    public long getTicketUid() {
        return ticketUid;
    }

    public void setTicketUid(long ticketUid) {
        this.ticketUid = ticketUid;
    }

    public String getFjInvoiceNo() {
        return fjInvoiceNo;
    }

    public void setFjInvoiceNo(String fjInvoiceNo) {
        this.fjInvoiceNo = fjInvoiceNo;
    }

    public String getTwInvoiceNo() {
        return twInvoiceNo;
    }

    public void setTwInvoiceNo(String twInvoiceNo) {
        this.twInvoiceNo = twInvoiceNo;
    }

    public int getTwInvoiceSequenceNumber() {
        return twInvoiceSequenceNumber;
    }

    public void setTwInvoiceSequenceNumber(int twInvoiceSequenceNumber) {
        this.twInvoiceSequenceNumber = twInvoiceSequenceNumber;
    }

    public String getTwInvoicePeriod() {
        return twInvoicePeriod;
    }

    public void setTwInvoicePeriod(String twInvoicePeriod) {
        this.twInvoicePeriod = twInvoicePeriod;
    }

    public String getTwInvoiceDatetime() {
        return twInvoiceDatetime;
    }

    public void setTwInvoiceDatetime(String twInvoiceDatetime) {
        this.twInvoiceDatetime = twInvoiceDatetime;
    }

    public String getTwInvoiceRandomNumber() {
        return twInvoiceRandomNumber;
    }

    public void setTwInvoiceRandomNumber(String twInvoiceRandomNumber) {
        this.twInvoiceRandomNumber = twInvoiceRandomNumber;
    }

    public String getTwInvoiceEncryptData() {
        return twInvoiceEncryptData;
    }

    public void setTwInvoiceEncryptData(String twInvoiceEncryptData) {
        this.twInvoiceEncryptData = twInvoiceEncryptData;
    }

    public String getTwInvoiceBuyer() {
        return twInvoiceBuyer;
    }

    public void setTwInvoiceBuyer(String twInvoiceBuyer) {
        this.twInvoiceBuyer = twInvoiceBuyer;
    }

    public int getIsTwInvoiceUploadSuccess() {
        return isTwInvoiceUploadSuccess;
    }

    public void setIsTwInvoiceUploadSuccess(int isTwInvoiceUploadSuccess) {
        this.isTwInvoiceUploadSuccess = isTwInvoiceUploadSuccess;
    }

    public int getContainWanYouPay() {
        return containWanYouPay;
    }

    public void setContainWanYouPay(int containWanYouPay) {
        this.containWanYouPay = containWanYouPay;
    }

    public String getWanYouPayType() {
        return wanYouPayType;
    }

    public void setWanYouPayType(String wanYouPayType) {
        this.wanYouPayType = wanYouPayType;
    }

    public String getWanYouCustCardNo() {
        return wanYouCustCardNo;
    }

    public void setWanYouCustCardNo(String wanYouCustCardNo) {
        this.wanYouCustCardNo = wanYouCustCardNo;
    }

    public String getMiRleInvoiceNo() {
        return miRleInvoiceNo;
    }

    public void setMiRleInvoiceNo(String miRleInvoiceNo) {
        this.miRleInvoiceNo = miRleInvoiceNo;
    }

    public String getTwVehicleCode() {
        return twVehicleCode;
    }

    public void setTwVehicleCode(String twVehicleCode) {
        this.twVehicleCode = twVehicleCode;
    }

    public String getReserve1() {
        return reserve1;
    }

    public void setReserve1(String reserve1) {
        this.reserve1 = reserve1;
    }

    public String getReserve2() {
        return reserve2;
    }

    public void setReserve2(String reserve2) {
        this.reserve2 = reserve2;
    }

    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
    }

    public String getMyrInvoiceNo() {
        return myrInvoiceNo;
    }

    public void setMyrInvoiceNo(String myrInvoiceNo) {
        this.myrInvoiceNo = myrInvoiceNo;
    }

    public String getMyrInvoiceUuid() {
        return myrInvoiceUuid;
    }

    public void setMyrInvoiceUuid(String myrInvoiceUuid) {
        this.myrInvoiceUuid = myrInvoiceUuid;
    }
}
