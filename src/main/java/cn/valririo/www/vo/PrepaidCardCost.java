/*
 * Mutable holder of one prepaid-card deduction: a uid, the amount taken, a serial number, the card
 * number and a balance. Each is read and written through its own getter and setter, with no
 * checks.
 */
package cn.valririo.www.vo;

import java.io.Serializable;
import java.math.BigDecimal;

/**
 * A deduction from a prepaid card.
 */
public class PrepaidCardCost implements Serializable {
    private long uid;
    /**
     * Amount and balance are BigDecimal and are stored as given, with no rounding or scale applied
     * here; either stays null until its setter is called.
     */
    private BigDecimal amount;
    private String sn;
    private String cardNumber;
    private BigDecimal balance;

    public long getUid() {
        return uid;
    }

    public void setUid(long uid) {
        this.uid = uid;
    }

    public BigDecimal getAmount() {
        return amount;
    }

    public void setAmount(BigDecimal amount) {
        this.amount = amount;
    }

    public String getSn() {
        return sn;
    }

    public void setSn(String sn) {
        this.sn = sn;
    }

    public String getCardNumber() {
        return cardNumber;
    }

    public void setCardNumber(String cardNumber) {
        this.cardNumber = cardNumber;
    }

    public BigDecimal getBalance() {
        return balance;
    }

    public void setBalance(BigDecimal balance) {
        this.balance = balance;
    }
}
