/*
 * Extends a receive-allocation plan item with three unit-name strings, a product record and a list
 * of verification logs. The product is fetched from ProductDao on first use. The log list is
 * created empty on first read. Both results are cached on the instance.
 */
package cn.valririo.www.mo.sorting.receiveAllocation;

import app.database.ProductDao;

import cn.valririo.www.vo.SdkProduct;

import java.util.ArrayList;
import java.util.List;

public class ReceiveAllocationPlanItemDto extends ReceiveAllocationPlanItem {

    private String originalRevProductUnitName;
    private String allocationAuxiliaryProductUnitName;
    private String baseProductUnitName;

    private SdkProduct sdkProduct;
    private List<ReceiveAllocationPlanItemVerificationLog> verificationLogs;


    /**
     * Looks up the product by the inherited getProductUid() on the first call and caches it for
     * later calls. If the lookup returns null, nothing is cached and the next call queries again.
     */
    public SdkProduct getSdkProduct() {
        if (sdkProduct == null) {
            sdkProduct = ProductDao.getInstance().findProductByUid(getProductUid());
        }
        return sdkProduct;
    }

    /**
     * Creates an empty ArrayList on first read so callers can append without a null check. After
     * setVerificationLogs(null), the next read creates a fresh empty list instead of returning
     * null.
     */
    public List<ReceiveAllocationPlanItemVerificationLog> getVerificationLogs() {
        if(verificationLogs == null){
            verificationLogs = new ArrayList<>();
        }
        return verificationLogs;
    }

    public String getAllocationAuxiliaryProductUnitName() {
        return allocationAuxiliaryProductUnitName;
    }

    public String getBaseProductUnitName() {
        return baseProductUnitName;
    }

    public String getOriginalRevProductUnitName() {
        return originalRevProductUnitName;
    }

    public void setAllocationAuxiliaryProductUnitName(String allocationAuxiliaryProductUnitName) {
        this.allocationAuxiliaryProductUnitName = allocationAuxiliaryProductUnitName;
    }

    public void setBaseProductUnitName(String baseProductUnitName) {
        this.baseProductUnitName = baseProductUnitName;
    }

    public void setOriginalRevProductUnitName(String originalRevProductUnitName) {
        this.originalRevProductUnitName = originalRevProductUnitName;
    }

    public void setVerificationLogs(List<ReceiveAllocationPlanItemVerificationLog> verificationLogs) {
        this.verificationLogs = verificationLogs;
    }
}
