/*
 * Collects one print job's outcome through setters, one per field; of all its fields only uid and
 * status can be read back through this class.
 */
package cn.valririo.www.otto;

import java.util.List;

import cn.valririo.www.hardware.printer.oject.PrintJob;

/**
 * Status of a traced print job (3 printed, 4 failed), by the job's uid and class; type 1 is an
 * error with its message.
 */
public class PrintEvent {
    private int type;

    private long uid;

    private int status;

    /**
     * The class of the printed object; with uid it tells apart jobs of different kinds that share
     * a uid.
     */
    private Class<?> clazz;

    private int qty;

    private String printErrorMsg;

    /**
     * The job itself, held by reference, so later changes to that job show through this event.
     */
    private PrintJob printJob;

    private String extra;

    private List<String> extraList;

    public void setType(int type) {
        this.type = type;
    }

    public long getUid() {
        return uid;
    }

    public void setUid(long uid) {
        this.uid = uid;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public void setClazz(Class<?> clazz) {
        this.clazz = clazz;
    }

    public void setQty(int qty) {
        this.qty = qty;
    }

    public void setPrintJob(PrintJob printJob) {
        this.printJob = printJob;
    }

    public void setPrintErrorMsg(String printErrorMsg) {
        this.printErrorMsg = printErrorMsg;
    }

    public void setExtra(String extra) {
        this.extra = extra;
    }

    public void setExtraList(List<String> extraList) {
        this.extraList = extraList;
    }
}
