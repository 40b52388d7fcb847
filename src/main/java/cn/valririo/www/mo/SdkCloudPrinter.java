package cn.valririo.www.mo;

import java.io.Serializable;

/**
 * A cloud printer of the store: printed to over HTTP through its brand's driver (1 Feie, 2 Yly,
 * 3 Chase, 4/5 XP). Label printers keep the label size last sent to them.
 */
public class SdkCloudPrinter implements Serializable {
    private long uid;
    private String companyId;
    private String name;
    private int brand;
    private int labelWidth;
    private int labelHeight;
    /** The printer's id at its brand's cloud service. */
    private String sn;

    public SdkCloudPrinter(long uid, String companyId, String name, int brand) {
        this.uid = uid;
        this.companyId = companyId;
        this.name = name;
        this.brand = brand;
    }

    public long getUid() {
        return uid;
    }

    public int getBrand() {
        return brand;
    }

    public String getCompanyId() {
        return companyId;
    }

    public String getName() {
        return name;
    }

    public int getLabelWidth() {
        return labelWidth;
    }

    public void setLabelWidth(int labelWidth) {
        this.labelWidth = labelWidth;
    }

    public int getLabelHeight() {
        return labelHeight;
    }

    public void setLabelHeight(int labelHeight) {
        this.labelHeight = labelHeight;
    }

    public String getSn() {
        return sn;
    }

    public void setSn(String sn) {
        this.sn = sn;
    }

    /**
     * The same cloud printer: same uid and brand.
     */
    @Override
    public boolean equals(Object obj) {
        if (!(obj instanceof SdkCloudPrinter)) {
            return false;
        }
        SdkCloudPrinter other = (SdkCloudPrinter) obj;
        return uid == other.uid && brand == other.brand;
    }

    @Override
    public int hashCode() {
        return (int) (uid ^ (uid >>> 32)) * 31 + brand;
    }
}
