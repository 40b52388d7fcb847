/*
 * Models one line of a picking order: product identity, barcodes, units, requested and allocated
 * quantities, stock text, store data and several sets of RFID bindings. Gson annotations let two
 * quantities and the stock value be read under alternate JSON keys. Both quantities start at zero,
 * so a fresh item reports its whole request as outstanding through getDiffQty. Getters return the
 * stored collections themselves, not copies, so changes made through them alter this item.
 */
package cn.valririo.www.mo.warehose;

import android.text.TextUtils;

import cn.leapad.valririo.sync.entity.SyncUhfRfidProductBinding;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.List;
import java.util.Set;

/**
 * Java serialization walks every field, so the list and set implementations and their element
 * types stored here must also be Serializable at runtime.
 */
public class PickingOrderItem implements Serializable {
    /**
     * When reading JSON, Gson accepts either allocationQuantity or pdaHasRationQuantity. When
     * writing, it always uses allocationQuantity.
     */
    @SerializedName(alternate = {"pdaHasRationQuantity"}, value = "allocationQuantity")
    private BigDecimal allocationQuantity;
    private String areaName;
    private String attribute1;
    private String attribute2;
    private String attribute4;
    private String attribute5;
    private String attribute6;
    private List<AuxiliaryProduct> AuxiliaryDatas;
    private String AuxiliaryNum;
    private String barcode;
    private String baseUnitName;
    private String categoryName;
    private List<String> extBarcodes;
    private long itemId;
    private String pdaCheckDateTime;
    private String productName;
    private long productUid;
    private BigDecimal productUnitPrice;
    private long productUnitUid;
    /**
     * Gson reads reqQuantity as a fallback key. The zero initializer covers JSON that omits both
     * keys.
     */
    @SerializedName(alternate = {"reqQuantity"}, value = "requestQuantity")
    private BigDecimal requestQuantity = BigDecimal.ZERO;
    private List<SyncUhfRfidProductBinding> rfidList;
    //RFID绑定数据集合
    private Set<SyncUhfRfidProductBinding> rfidListAll;
    private Set<SyncUhfRfidProductBinding> rfidListFinal;
    private Set<SyncUhfRfidProductBinding> rfidListNo;
    private Set<SyncUhfRfidProductBinding> rfidListNotShortest;
    private Set<SyncUhfRfidProductBinding> rfidListYes;
    /**
     * Gson falls back to actualStock when reading. The value is kept as text and is not parsed
     * here.
     */
    @SerializedName(alternate = {"actualStock"}, value = "stock")
    private String stock;
    private String stockPosition;//库存及库位
    private List<StoreDatas> storeDatas;
    private List<StoreDetail> storeDetails;
    private long userId;

    /**
     * Exposed as isCheck() and setCheck(boolean), without the field's is prefix in the setter
     * name.
     */
    private boolean isCheck;
    //是否暂存
    private boolean isTempSave;

    /**
     * Returns the outstanding amount, requested minus allocated. For example, request 10 and
     * allocation 4 give 6, and request 10 with allocation 12 gives -2. If either value is null,
     * for instance after a setter stored null, the result is zero rather than an exception.
     */
    public BigDecimal getDiffQty() {
        if (allocationQuantity == null || requestQuantity == null) {
            return BigDecimal.ZERO;
        }
        return requestQuantity.subtract(allocationQuantity);
    }

    /**
     * Returns a fixed placeholder text when the base unit name is null or empty. Otherwise it
     * returns the name unchanged. Callers that need the raw value, including null, use
     * getBaseUnitName.
     */
    public String getShowUnitName() {
        if (TextUtils.isEmpty(baseUnitName)) {
            return "无";
        }
        return baseUnitName;
    }

    public BigDecimal getAllocationQuantity() {
        return allocationQuantity;
    }

    public String getAreaName() {
        return areaName;
    }

    public String getAttribute1() {
        return attribute1;
    }

    public String getAttribute2() {
        return attribute2;
    }

    public String getAttribute4() {
        return attribute4;
    }

    public String getAttribute5() {
        return attribute5;
    }

    public String getAttribute6() {
        return attribute6;
    }

    public List<AuxiliaryProduct> getAuxiliaryDatas() {
        return AuxiliaryDatas;
    }

    public String getAuxiliaryNum() {
        return AuxiliaryNum;
    }

    public String getBarcode() {
        return barcode;
    }

    public String getBaseUnitName() {
        return baseUnitName;
    }

    public String getCategoryName() {
        return categoryName;
    }

    public List<String> getExtBarcodes() {
        return extBarcodes;
    }

    public long getItemId() {
        return itemId;
    }

    public String getPdaCheckDateTime() {
        return pdaCheckDateTime;
    }

    public String getProductName() {
        return productName;
    }

    public long getProductUid() {
        return productUid;
    }

    public BigDecimal getProductUnitPrice() {
        return productUnitPrice;
    }

    public long getProductUnitUid() {
        return productUnitUid;
    }

    public BigDecimal getRequestQuantity() {
        return requestQuantity;
    }

    public List<SyncUhfRfidProductBinding> getRfidList() {
        return rfidList;
    }

    public Set<SyncUhfRfidProductBinding> getRfidListAll() {
        return rfidListAll;
    }

    public Set<SyncUhfRfidProductBinding> getRfidListFinal() {
        return rfidListFinal;
    }

    public Set<SyncUhfRfidProductBinding> getRfidListNo() {
        return rfidListNo;
    }

    public Set<SyncUhfRfidProductBinding> getRfidListNotShortest() {
        return rfidListNotShortest;
    }

    public Set<SyncUhfRfidProductBinding> getRfidListYes() {
        return rfidListYes;
    }

    public String getStock() {
        return stock;
    }

    public String getStockPosition() {
        return stockPosition;
    }

    public List<StoreDatas> getStoreDatas() {
        return storeDatas;
    }

    public List<StoreDetail> getStoreDetails() {
        return storeDetails;
    }

    public long getUserId() {
        return userId;
    }

    public boolean isCheck() {
        return isCheck;
    }

    public boolean isTempSave() {
        return isTempSave;
    }

    /**
     * Starting allocation at zero keeps getDiffQty meaningful before any allocation is set. For
     * example, a new item with request 5 reports 5 outstanding.
     */
    public PickingOrderItem() {
        this.allocationQuantity = BigDecimal.ZERO;
    }

    public void setAllocationQuantity(BigDecimal allocationQuantity) {
        this.allocationQuantity = allocationQuantity;
    }

    public void setAreaName(String areaName) {
        this.areaName = areaName;
    }

    public void setAttribute1(String attribute1) {
        this.attribute1 = attribute1;
    }

    public void setAttribute2(String attribute2) {
        this.attribute2 = attribute2;
    }

    public void setAttribute4(String attribute4) {
        this.attribute4 = attribute4;
    }

    public void setAttribute5(String attribute5) {
        this.attribute5 = attribute5;
    }

    public void setAttribute6(String attribute6) {
        this.attribute6 = attribute6;
    }

    public void setAuxiliaryDatas(List<AuxiliaryProduct> auxiliaryDatas) {
        this.AuxiliaryDatas = auxiliaryDatas;
    }

    public void setAuxiliaryNum(String auxiliaryNum) {
        this.AuxiliaryNum = auxiliaryNum;
    }

    public void setBarcode(String barcode) {
        this.barcode = barcode;
    }

    public void setBaseUnitName(String baseUnitName) {
        this.baseUnitName = baseUnitName;
    }

    public void setCategoryName(String categoryName) {
        this.categoryName = categoryName;
    }

    public void setCheck(boolean isCheck) {
        this.isCheck = isCheck;
    }

    public void setExtBarcodes(List<String> extBarcodes) {
        this.extBarcodes = extBarcodes;
    }

    public void setItemId(long itemId) {
        this.itemId = itemId;
    }

    public void setPdaCheckDateTime(String pdaCheckDateTime) {
        this.pdaCheckDateTime = pdaCheckDateTime;
    }

    public void setProductName(String productName) {
        this.productName = productName;
    }

    public void setProductUid(long productUid) {
        this.productUid = productUid;
    }

    public void setProductUnitPrice(BigDecimal productUnitPrice) {
        this.productUnitPrice = productUnitPrice;
    }

    public void setProductUnitUid(long productUnitUid) {
        this.productUnitUid = productUnitUid;
    }

    /**
     * Accepts null. getDiffQty then returns zero instead of failing.
     */
    public void setRequestQuantity(BigDecimal requestQuantity) {
        this.requestQuantity = requestQuantity;
    }

    public void setRfidList(List<SyncUhfRfidProductBinding> rfidList) {
        this.rfidList = rfidList;
    }

    public void setRfidListAll(Set<SyncUhfRfidProductBinding> rfidListAll) {
        this.rfidListAll = rfidListAll;
    }

    public void setRfidListFinal(Set<SyncUhfRfidProductBinding> rfidListFinal) {
        this.rfidListFinal = rfidListFinal;
    }

    public void setRfidListNo(Set<SyncUhfRfidProductBinding> rfidListNo) {
        this.rfidListNo = rfidListNo;
    }

    public void setRfidListNotShortest(Set<SyncUhfRfidProductBinding> rfidListNotShortest) {
        this.rfidListNotShortest = rfidListNotShortest;
    }

    public void setRfidListYes(Set<SyncUhfRfidProductBinding> rfidListYes) {
        this.rfidListYes = rfidListYes;
    }

    public void setStock(String stock) {
        this.stock = stock;
    }

    public void setStockPosition(String stockPosition) {
        this.stockPosition = stockPosition;
    }

    public void setStoreDatas(List<StoreDatas> storeDatas) {
        this.storeDatas = storeDatas;
    }

    public void setStoreDetails(List<StoreDetail> storeDetails) {
        this.storeDetails = storeDetails;
    }

    public void setTempSave(boolean isTempSave) {
        this.isTempSave = isTempSave;
    }

    public void setUserId(long userId) {
        this.userId = userId;
    }

    /**
     * Pairs a barcode with a quantity. It is Serializable so that it can travel inside the
     * enclosing Serializable item.
     */
    public static class AuxiliaryProduct implements Serializable {

        private BigDecimal AuxiliaryCaseItemProductQuantity;
        private String AuxiliaryProductBarcode;

        public BigDecimal getAuxiliaryCaseItemProductQuantity() {
            return AuxiliaryCaseItemProductQuantity;
        }

        public String getAuxiliaryProductBarcode() {
            return AuxiliaryProductBarcode;
        }

        public void setAuxiliaryCaseItemProductQuantity(BigDecimal quantity) {
            this.AuxiliaryCaseItemProductQuantity = quantity;
        }

        public void setAuxiliaryProductBarcode(String barcode) {
            this.AuxiliaryProductBarcode = barcode;
        }
    }
}
