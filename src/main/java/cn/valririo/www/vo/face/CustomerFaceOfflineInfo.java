package cn.valririo.www.vo.face;

/** One customer's face feature as the back office serves it (feature in Base64). */
public class CustomerFaceOfflineInfo {
    private long customerUid;
    private String feature;
    private int useableData;
    private String updateDatetime;

    public long getCustomerUid() {
        return customerUid;
    }

    public String getFeature() {
        return feature;
    }

    public boolean useableData() {
        return useableData == 1 && feature != null && !feature.isEmpty();
    }

    public String getUpdateDatetime() {
        return updateDatetime;
    }
}
