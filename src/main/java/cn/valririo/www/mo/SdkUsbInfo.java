package cn.valririo.www.mo;

import java.io.Serializable;

/**
 * A USB printer known to this device, by vendor and product id, and whether it prints receipts
 * (0) or labels (1). The same device is the same vendor and product id.
 */
public class SdkUsbInfo implements Serializable {
    private int vendorId;
    private int productId;
    private int type;

    public SdkUsbInfo(int vendorId, int productId, int type) {
        this.vendorId = vendorId;
        this.productId = productId;
        this.type = type;
    }

    public int getVendorId() {
        return vendorId;
    }

    public int getProductId() {
        return productId;
    }

    public int getType() {
        return type;
    }

    @Override
    public boolean equals(Object obj) {
        if (!(obj instanceof SdkUsbInfo)) {
            return false;
        }
        SdkUsbInfo other = (SdkUsbInfo) obj;
        return vendorId == other.vendorId && productId == other.productId;
    }

    @Override
    public int hashCode() {
        return vendorId * 31 + productId;
    }
}
