/*
 * Serializable data holder for an order paid through a third party: order-level amounts and
 * identifiers, a ticket type of sale or refund, and lists of payments and product lines held in
 * two inner classes. Every field is reached through plain getters and setters with no validation,
 * defaults or copying, so amounts are null until set and lists are shared with the caller.
 * Creating a ThirdPayment or ThirdProductItem needs an existing ThirdPayOrderInfo, because both
 * are inner rather than static nested classes.
 */
package cn.valririo.www.hardware.payment_equipment;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.List;

public class ThirdPayOrderInfo implements Serializable {

    /**
     * Fixed so that instances serialized earlier still deserialize after compatible field changes;
     * changing the value makes Java reject previously serialized forms.
     */
    private static final long serialVersionUID = 6142259514472679114L;

    /**
     * Expected values for ticketType: SELL_RETURN marks a refund and SELL a sale. setTicketType
     * accepts any string, so these values are a convention only.
     */
    public static final String TICKET_TYPE_REFUND = "SELL_RETURN";
    public static final String TICKET_TYPE_SELL = "SELL";

    /**
     * thirdPayments : []
     * thirdProductItems : []
     * dateTime : string
     * discount : 0
     * externalOrderNo : string
     * rounding : 0
     * ticketStoreAppIdOrAccount : string
     * ticketType : string
     * totalAmount : 0
     */

    private String dateTime;
    /**
     * BigDecimal keeps decimal amounts exact; these fields start null, so arithmetic on them needs
     * a null check or a prior set.
     */
    private BigDecimal discount;
    private String externalOrderNo;
    private BigDecimal rounding;
    private String ticketStoreAppIdOrAccount;
    private String ticketType;
    private BigDecimal totalAmount;
    /**
     * Both lists start null, not empty, and nothing in this class fills them.
     */
    private List<ThirdPayment> thirdPayments;
    private List<ThirdProductItem> thirdProductItems;

    public String getDateTime() {
        return dateTime;
    }

    public BigDecimal getDiscount() {
        return discount;
    }

    public String getExternalOrderNo() {
        return externalOrderNo;
    }

    public BigDecimal getRounding() {
        return rounding;
    }

    /**
     * Returns the stored list itself, so changes made through it change this order.
     */
    public List<ThirdPayment> getThirdPayments() {
        return thirdPayments;
    }

    public List<ThirdProductItem> getThirdProductItems() {
        return thirdProductItems;
    }

    public String getTicketStoreAppIdOrAccount() {
        return ticketStoreAppIdOrAccount;
    }

    public String getTicketType() {
        return ticketType;
    }

    public BigDecimal getTotalAmount() {
        return totalAmount;
    }

    public void setDateTime(String dateTime) {
        this.dateTime = dateTime;
    }

    public void setDiscount(BigDecimal discount) {
        this.discount = discount;
    }

    public void setExternalOrderNo(String externalOrderNo) {
        this.externalOrderNo = externalOrderNo;
    }

    public void setRounding(BigDecimal rounding) {
        this.rounding = rounding;
    }

    public void setThirdPayments(List<ThirdPayment> thirdPayments) {
        this.thirdPayments = thirdPayments;
    }

    public void setThirdProductItems(List<ThirdProductItem> thirdProductItems) {
        this.thirdProductItems = thirdProductItems;
    }

    public void setTicketStoreAppIdOrAccount(String ticketStoreAppIdOrAccount) {
        this.ticketStoreAppIdOrAccount = ticketStoreAppIdOrAccount;
    }

    public void setTicketType(String ticketType) {
        this.ticketType = ticketType;
    }

    public void setTotalAmount(BigDecimal totalAmount) {
        this.totalAmount = totalAmount;
    }

    /**
     * An inner class, so each payment holds a hidden reference to its order and is created with
     * order.new ThirdPayment(). Serializing a payment also serializes that whole order.
     */
    public class ThirdPayment implements Serializable{
        /**
         * name : string
         * amount : 0
         */

        private static final long serialVersionUID = 5152010020953626956L;
        private String name;
        private BigDecimal amount;

        public BigDecimal getAmount() {
            return amount;
        }

        public String getName() {
            return name;
        }

        public void setAmount(BigDecimal amount) {
            this.amount = amount;
        }

        public void setName(String name) {
            this.name = name;
        }
    }

    /**
     * Follows the same inner-class rules as ThirdPayment; each entry is one product line with its
     * own discounts, price, quantity and total.
     */
    public class ThirdProductItem implements Serializable{
        /**
         * thirdProductAttributes : []
         * customerDiscount : 0
         * discount : 0
         * isCustomerDiscount : 0
         * name : string
         * productUid : 0
         * quantity : 0
         * sellPrice : 0
         * totalAmount : 0
         */

        private static final long serialVersionUID = -830267301557719021L;
        private BigDecimal customerDiscount;
        private BigDecimal discount;
        /**
         * A BigDecimal like the amounts, not a boolean flag.
         */
        private BigDecimal isCustomerDiscount;
        private String name;
        /**
         * A primitive long, so an unset product id reads as 0 rather than null, unlike the
         * BigDecimal fields.
         */
        private long productUid;
        private BigDecimal quantity;
        private BigDecimal sellPrice;
        private BigDecimal totalAmount;
        /**
         * Typed as List<Object>, so elements have no declared shape and callers must cast them.
         */
        private List<Object> thirdProductAttributes;

        public BigDecimal getCustomerDiscount() {
            return customerDiscount;
        }

        public BigDecimal getDiscount() {
            return discount;
        }

        public BigDecimal getIsCustomerDiscount() {
            return isCustomerDiscount;
        }

        public String getName() {
            return name;
        }

        public long getProductUid() {
            return productUid;
        }

        public BigDecimal getQuantity() {
            return quantity;
        }

        public BigDecimal getSellPrice() {
            return sellPrice;
        }

        public List<Object> getThirdProductAttributes() {
            return thirdProductAttributes;
        }

        public BigDecimal getTotalAmount() {
            return totalAmount;
        }

        public void setCustomerDiscount(BigDecimal customerDiscount) {
            this.customerDiscount = customerDiscount;
        }

        public void setDiscount(BigDecimal discount) {
            this.discount = discount;
        }

        public void setIsCustomerDiscount(BigDecimal isCustomerDiscount) {
            this.isCustomerDiscount = isCustomerDiscount;
        }

        public void setName(String name) {
            this.name = name;
        }

        public void setProductUid(long productUid) {
            this.productUid = productUid;
        }

        public void setQuantity(BigDecimal quantity) {
            this.quantity = quantity;
        }

        public void setSellPrice(BigDecimal sellPrice) {
            this.sellPrice = sellPrice;
        }

        /**
         * Stores the caller's list reference without copying it.
         */
        public void setThirdProductAttributes(List<Object> thirdProductAttributes) {
            this.thirdProductAttributes = thirdProductAttributes;
        }

        public void setTotalAmount(BigDecimal totalAmount) {
            this.totalAmount = totalAmount;
        }
    }
}
