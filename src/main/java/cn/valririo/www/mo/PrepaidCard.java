package cn.valririo.www.mo;

import java.io.Serializable;
import java.math.BigDecimal;

import cn.valririo.www.vo.SdkPrepaidCardRule;

/**
 * A prepaid card sold to a customer: its number, face value and the rule it was sold under.
 */
public class PrepaidCard implements Serializable {
    private String cardNumber;
    private BigDecimal balance;
    private SdkPrepaidCardRule sdkPrepaidCardRule;

    public String getCardNumber() {
        return cardNumber;
    }

    public BigDecimal getBalance() {
        return balance;
    }

    public SdkPrepaidCardRule getSdkPrepaidCardRule() {
        return sdkPrepaidCardRule;
    }
}
