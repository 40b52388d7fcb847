package cn.valririo.www.mo;

import cn.valririo.www.vo.SdkCategory;
import cn.valririo.www.vo.SdkTicketPayment;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.List;

/**
 * The sales of one category in a cashier's shift: tickets, quantity, amount and the amount by pay
 * method.
 */
public class CategorySaleStatistics implements Serializable {
    private SdkCategory sdkCategory;
    private int saleCount;
    private BigDecimal saleProductQty;
    private BigDecimal saleAmount;
    private List<SdkTicketPayment> sdkTicketPayments;

    public SdkCategory getSdkCategory() {
        return sdkCategory;
    }

    public int getSaleCount() {
        return saleCount;
    }

    public BigDecimal getSaleProductQty() {
        return saleProductQty;
    }

    public BigDecimal getSaleAmount() {
        return saleAmount;
    }

    public List<SdkTicketPayment> getSdkTicketPayments() {
        return sdkTicketPayments;
    }
}
