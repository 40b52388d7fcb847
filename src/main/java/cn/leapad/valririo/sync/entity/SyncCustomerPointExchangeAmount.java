/*
 * Holds one points-to-amount exchange rule that is filled in through setters; no getters are
 * declared, so the shown code reads none of its fields back.
 */
package cn.leapad.valririo.sync.entity;

import java.io.Serializable;
import java.math.BigDecimal;

/**
 * A rule turning customer points into an amount.
 */
public class SyncCustomerPointExchangeAmount implements Serializable {
    private int userId;
    private long uid;
    private BigDecimal pointExchangeAmount;
    private BigDecimal amountToExchange;
    /**
     * Boxed, so the mode stays null when never set, unlike the primitive userId and uid, which
     * default to 0.
     */
    private Integer amountExchangeMode;
    private BigDecimal maxPercentage;

    public void setUserId(int userId) {
        this.userId = userId;
    }

    public void setUid(long uid) {
        this.uid = uid;
    }

    public void setPointExchangeAmount(BigDecimal pointExchangeAmount) {
        this.pointExchangeAmount = pointExchangeAmount;
    }

    public void setAmountToExchange(BigDecimal amountToExchange) {
        this.amountToExchange = amountToExchange;
    }

    public void setAmountExchangeMode(Integer amountExchangeMode) {
        this.amountExchangeMode = amountExchangeMode;
    }

    public void setMaxPercentage(BigDecimal maxPercentage) {
        this.maxPercentage = maxPercentage;
    }
}
