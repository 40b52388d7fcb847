package cn.valririo.www.vo;

import java.io.Serializable;

/**
 * A pay method the store has set up: code, names, enable state, and whether it runs on a PAX PosLink or Tyro terminal.
 */
public class SdkCustomerPayMethod implements Serializable {
    private int code;
    private String apiName;
    private String displayName;
    private int enable;
    private boolean paxPosLink;
    private boolean tyro;

    public int getCode() {
        return code;
    }

    public String getApiName() {
        return apiName;
    }

    public String getDisplayName() {
        return displayName;
    }

    public void setEnable(int enable) {
        this.enable = enable;
    }

    public boolean isPaxPosLink() {
        return paxPosLink;
    }

    public boolean isTyro() {
        return tyro;
    }
}
