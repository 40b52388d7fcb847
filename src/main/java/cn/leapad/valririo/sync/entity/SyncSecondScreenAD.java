package cn.leapad.valririo.sync.entity;

import java.io.Serializable;

/**
 * A picture the store shows on screens: adType 0 is an image, and the one titled "bg" is the
 * background of the cashier sign-in screen.
 */
public class SyncSecondScreenAD implements Serializable {
    private int adType;
    private String title;
    private String fileUrl;

    public SyncSecondScreenAD(int adType, String title, String fileUrl) {
        this.adType = adType;
        this.title = title;
        this.fileUrl = fileUrl;
    }

    public int getAdType() {
        return adType;
    }

    public String getTitle() {
        return title;
    }

    public String getFileUrl() {
        return fileUrl;
    }
}
