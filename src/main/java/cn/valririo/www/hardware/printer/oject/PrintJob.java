package cn.valririo.www.hardware.printer.oject;

import androidx.annotation.StringRes;

import app.printer.BasePrinter;
import app.printer.PrintUtil;
import app.startup.AppConfig2;

import java.util.List;

/**
 * One print job: the printer asks it for its lines (text with ESC/POS fragments and markers) and
 * writes them. The printer queues a clone, so the caller's job stays as it was.
 */
public abstract class PrintJob implements Cloneable {
    protected BasePrinter printer;
    protected PrintUtil printUtil;
    protected int maxLineLen = 42;
    protected boolean needOpenDrawer = false;
    protected boolean isAdvancedMode = false;
    protected int printType = 0;
    protected long uid;
    protected long index;
    protected int status;
    protected int cnt = 1;
    protected boolean retryPrint = false;
    protected boolean reprint = false;
    protected boolean logout = false;

    public abstract List<String> toPrintStrings(BasePrinter printer);

    public String getResourceString(@StringRes int resId) {
        return AppConfig2.context.getString(resId);
    }

    /**
     * Label jobs read their template here, before toPrintStrings.
     */
    public void prepare() {
    }

    @Override
    public PrintJob clone() {
        try {
            return (PrintJob) super.clone();
        } catch (CloneNotSupportedException e) {
            throw new IllegalStateException(e);
        }
    }

    public void setMaxLineLen(int maxLineLen) {
        this.maxLineLen = maxLineLen;
    }

    public long getUid() {
        return uid;
    }

    public void setUid(long uid) {
        this.uid = uid;
    }

    public void setIndex(long index) {
        this.index = index;
    }

    public boolean isRetryPrint() {
        return retryPrint;
    }

    public void setRetryPrint(boolean retryPrint) {
        this.retryPrint = retryPrint;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public boolean isNeedOpenDrawer() {
        return needOpenDrawer;
    }

    /**
     * Short text kept with a traced job's status.
     */
    public String getPrintAbstract() {
        return getName();
    }

    /**
     * Only jobs with a uid are traced by status events.
     */
    public boolean isHaveToTrace() {
        return uid != 0;
    }

    public int getCnt() {
        return cnt;
    }

    public String getName() {
        return getClass().getSimpleName();
    }

    public boolean getIsKdsJob() {
        return false;
    }

    public boolean getHasLogo() {
        return false;
    }

    public boolean skipWhenNullOrEmpty() {
        return true;
    }

    public int getPrintType() {
        return printType;
    }

    public void setPrintType(int printType) {
        this.printType = printType;
    }

    public String getExtraData() {
        return null;
    }

    public List<String> getExtraDataList() {
        return null;
    }

    public void setReprint(boolean reprint) {
        this.reprint = reprint;
    }

    public void setLogout(boolean logout) {
        this.logout = logout;
    }
}
