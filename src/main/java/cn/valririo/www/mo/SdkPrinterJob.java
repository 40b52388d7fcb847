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
}
