package cn.valririo.www.vo;

import java.io.Serializable;

/**
 * The store's logo for the slips: its file under AppConfig2.imageDir.
 */
public class SdkPrinterImage implements Serializable {
    private String imagePath;

    public String getImagePath() {
        return imagePath;
    }
}
