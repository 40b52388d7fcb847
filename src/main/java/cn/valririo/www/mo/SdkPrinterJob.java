package cn.valririo.www.mo;

import java.io.Serializable;

/**
 * A print job kept until its printer has printed it: the printer it is for and the job as JSON.
 */
public class SdkPrinterJob implements Serializable {
    private long uid;
    private String companyId;
    private String printerUid;
    private String content;

    public SdkPrinterJob(long uid, String companyId, String printerUid, String content) {
        this.uid = uid;
        this.companyId = companyId;
        this.printerUid = printerUid;
        this.content = content;
    }

    public long getUid() {
        return uid;
    }

    public String getCompanyId() {
        return companyId;
    }

    public String getPrinterUid() {
        return printerUid;
    }

    public String getContent() {
        return content;
    }
}
