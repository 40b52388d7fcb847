package cn.valririo.www.vo;

import java.io.Serializable;
import java.math.BigDecimal;

/**
 * The sale rule of a prepaid card: its price and the dates it is valid from and to.
 */
public class SdkPrepaidCardRule implements Serializable {
    private BigDecimal sellPrice;
    private String beginDateTime;
    private String endDateTime;

    public BigDecimal getSellPrice() {
        return sellPrice;
    }

    public String getBeginDateTime() {
        return beginDateTime;
    }

    public String getEndDateTime() {
        return endDateTime;
    }
}
