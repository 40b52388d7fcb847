/*
 * Serializable record of one product sale-area rule, with a getter and setter for every field so
 * it can be read back as well as filled. isSale and enable are primitive ints that default to 0,
 * while the stock-deduction flag is a boxed Integer.
 */
package cn.leapad.valririo.sync.entity;

import java.io.Serializable;
import java.util.Date;

/**
 * A sale area rule of products (ProductAreaRule table).
 */
public class SyncProductAreaRule implements Serializable {
    private int userId;
    private long uid;
    private String areaName;
    private int isSale;
    /**
     * The setters keep the caller's Date object rather than a copy, so later changes to that
     * object show through here.
     */
    private Date createDatetime;
    private Date sysUpdateDatetime;
    private int enable;
    /**
     * Nullable, unlike isSale and enable, so an unset value reads as null rather than 0.
     */
    private Integer isClientSaleDeductStock;

    public int getUserId() {
        return userId;
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }

    public long getUid() {
        return uid;
    }

    public void setUid(long uid) {
        this.uid = uid;
    }

    public String getAreaName() {
        return areaName;
    }

    public void setAreaName(String areaName) {
        this.areaName = areaName;
    }

    public int getIsSale() {
        return isSale;
    }

    public void setIsSale(int isSale) {
        this.isSale = isSale;
    }

    public Date getCreateDatetime() {
        return createDatetime;
    }

    public void setCreateDatetime(Date createDatetime) {
        this.createDatetime = createDatetime;
    }

    public Date getSysUpdateDatetime() {
        return sysUpdateDatetime;
    }

    public void setSysUpdateDatetime(Date sysUpdateDatetime) {
        this.sysUpdateDatetime = sysUpdateDatetime;
    }

    public int getEnable() {
        return enable;
    }

    public void setEnable(int enable) {
        this.enable = enable;
    }

    public Integer getIsClientSaleDeductStock() {
        return isClientSaleDeductStock;
    }

    public void setIsClientSaleDeductStock(Integer isClientSaleDeductStock) {
        this.isClientSaleDeductStock = isClientSaleDeductStock;
    }
}
