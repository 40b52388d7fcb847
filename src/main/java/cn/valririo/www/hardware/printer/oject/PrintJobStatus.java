/*
 * Holds one traced job's status through setters alone; each setter stores its argument unchanged
 * and without checks, so nulls, negative numbers and unformatted text pass through as given.
 */
package cn.valririo.www.hardware.printer.oject;

/**
 * Status record of a traced job (kitchen jobs): what was printed, where, and how it went.
 */
public class PrintJobStatus {
    private long uid;
    private long jobId;
    private int printType;
    private int printState;
    private int status;
    private int retryCount;
    /**
     * The time is kept as text and is not parsed or validated here.
     */
    private String datetime;
    /**
     * Content is a single String, whereas a job yields its lines as a List from toPrintStrings;
     * this class does no joining.
     */
    private String content;
    private String printAbstract;
    private String printerJson;
    private String message;

    public void setUid(long uid) {
        this.uid = uid;
    }

    public void setJobId(long jobId) {
        this.jobId = jobId;
    }

    public void setPrintType(int printType) {
        this.printType = printType;
    }

    public void setPrintState(int printState) {
        this.printState = printState;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public void setRetryCount(int retryCount) {
        this.retryCount = retryCount;
    }

    public void setDatetime(String datetime) {
        this.datetime = datetime;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setPrintAbstract(String printAbstract) {
        this.printAbstract = printAbstract;
    }

    public void setPrinterJson(String printerJson) {
        this.printerJson = printerJson;
    }

    public void setMessage(String message) {
        this.message = message;
    }
}
