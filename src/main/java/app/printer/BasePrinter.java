/*
 * Shared base for printers. It keeps a concurrent queue of print jobs, the list of job types the
 * printer accepts, the last reported status and trace event, and the raw command bytes and their
 * string forms used to style receipt text. addJob filters jobs by jobKeys, gives kitchen-agent
 * jobs a uid, clones them and queues the clone. Subclasses supply the stream, online check, name
 * and printJob that drain the queue. Status changes go to PrintHost.bridge through reportStatus,
 * and job progress is posted on the bus as PrintEvent through traceJobStatus. The static sizes are
 * computed from AppConfig2 when the class loads.
 */
package app.printer;

import androidx.annotation.StringRes;

import cn.valririo.www.hardware.printer.oject.PrintJob;
import cn.valririo.www.hardware.printer.oject.PrintJobStatus;
import cn.valririo.www.mo.LocalUserPrinter;
import cn.valririo.www.otto.BusProvider;
import cn.valririo.www.otto.PrintEvent;

import com.google.gson.Gson;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Queue;
import java.util.concurrent.ConcurrentLinkedQueue;

import app.startup.AppConfig2;
import printcore.PrintHost;
import log.AppLog;
import cn.valririo.www.util.CollectionUtil;
import cn.valririo.www.util.DateUtil;
import cn.valririo.www.util.DecimalUtils;

public abstract class BasePrinter {
    /**
     * Both values are replaced by initPrintSize when the class loads, so these initial numbers
     * hold only until then.
     */
    public static int lineLength = 20;
    public static int bufferSize = 8192;

    static {
        // Runs once at class load, so AppConfig2 must already hold bufferSizeKb and paperSize;
        // call initPrintSize again after either changes.
        BasePrinter.initPrintSize();
    }

    protected long jobIndex;
    protected int printerIndex;
    private List<LocalUserPrinter> userPrinters;
    private boolean enabled = false;
    protected boolean connected = false;
    protected PrintJob currentJob;
    protected int currentStatus = -1;
    protected String lastStatusText = "";
    protected PrintEvent lastEvent;
    protected long lastActiveTime = 0;
    protected int maxLineLen = 42;
    protected int lastError = -1;
    protected int timeoutMs = 300;
    protected boolean canSend = true;
    /** 串口等本地设备的读写流 */
    protected OutputStream outputStream;
    protected InputStream inputStream;
    /** 0 小票机，1 标签机 */
    protected int printerType;
    protected int paperWidth;
    protected long createdAt;
    protected int codeType;
    protected String id;
    /** 待发送的打印数据；altPrintBytes 为 AppConfig2.useAltBuffer 时发送的另一份 */
    protected byte[] printBytes = new byte[0];
    protected byte[] altPrintBytes = new byte[0];
    /**
     * A ConcurrentLinkedQueue lets addJob offer without a lock while another thread polls, whereas
     * jobKeys is touched only under this object's lock in the methods here.
     */
    protected Queue<PrintJob> jobQueue = new ConcurrentLinkedQueue<>();
    protected List<SupportPrintType> jobKeys = new ArrayList<>();
    protected String charset = "GB18030";

    public static class PrinterException extends Exception {
        private static final long serialVersionUID = 702519727800277016L;

        public PrinterException(String message) {
            super(message);
        }

        @Override
        public boolean equals(Object obj) {
            // Only an exact PrinterException compares by message; subclasses and other types fall
            // back to Object identity.
            if (obj != null && obj.getClass() == PrinterException.class) {
                return getMessage().equals(((PrinterException) obj).getMessage());
            } else {
                return super.equals(obj);
            }
        }
    }

    /**
     * Field initializers run before this body even though the arrays are declared further down, so
     * they are already set here; each String is decoded from its array with the platform default
     * charset.
     */
    public BasePrinter() {
        fontLarge = new String(fontLargeBytes);
        fontMedium = new String(fontMediumBytes);
        fontWide = new String(fontWideBytes);
        fontNormal = new String(fontNormalBytes);
        fontNormalText = fontNormal;
        fontNormalAlias = fontNormalBytes;
        newline = new String(newlineBytes);
        newlineText = "\n";
        cutFull = new String(cutFullBytes);
        cutPartial = new String(cutPartialBytes);
        beep = new String(beepBytes);
    }

    public static void initPrintSize() {
        bufferSize = AppConfig2.bufferSizeKb * 1024;
        lineLength = bufferSize / 42;
        if (AppConfig2.paperSize.equals("58mm")) {
            lineLength = bufferSize / 32;
        }
        // Worked example with bufferSizeKb 8: bufferSize is 8192; on 80mm paper 8192/42 is 195,
        // halved to 97, minus 4 gives 93; on 58mm paper 8192/32 is 256, halved to 128, minus 4
        // gives 124.
        lineLength = lineLength / 2 - 4;
    }

    public synchronized List<SupportPrintType> getJobKeys() {
        return jobKeys;
    }

    public synchronized void loadJobKeys() {
        // Appends whatever the DAO returns without the duplicate check that addJobKey makes; a
        // null result leaves the list unchanged.
        List<SupportPrintType> types = AppConfig2.printTypeDao.querySupportPrintTypes(this, jobIndex, printerIndex);
        if (types != null) {
            jobKeys.addAll(types);
        }
    }

    public void addJob(PrintJob job, long index) {
        SupportPrintType type = new SupportPrintType(job.getClass(), index);
        boolean accepted;
        // Only the membership test holds the lock; contains relies on SupportPrintType equality
        // built from the job's class and the index.
        synchronized (this) {
            accepted = jobKeys.contains(type);
        }
        if (accepted) {
            AppLog.logger.info("jobComing add: printer = " + getClass() + ", job = " + job);
            // The uid is set on the passed job before it is cloned, so the queued copy is taken
            // after the uid is in place.
            assignJobUid(job, index);
            job = job.clone();
            reportKitchenJob(job, index);
            // The clone gets this printer's current line width so its lines are laid out to match
            // when printed.
            job.setMaxLineLen(maxLineLen);
            jobQueue.offer(job);
        }
    }

    protected void logDebug(String message) {
        if (AppConfig2.debug) {
            AppLog.logger.debug(message);
        }
    }

    public void reportKitchenJob(PrintJob job, long index) {
        String simpleName = job.getClass().getSimpleName();
        // Reports only kitchen-agent jobs with a positive index on a KitchenTracePrinter; any
        // other combination returns without posting.
        if (simpleName.contains("ReceiptKitchenJobAgent") && index > 0 && this instanceof KitchenTracePrinter) {
            Gson gson = new Gson();
            PrintJobStatus status = new PrintJobStatus();
            status.setUid(job.getUid());
            status.setPrintType(3);
            status.setPrintState(0);
            status.setDatetime(DateUtil.getDateTimeStr());
            // The content is the JSON of the job's print lines as rendered for this printer.
            status.setContent(gson.toJson(job.toPrintStrings(this)));
            status.setPrintAbstract(job.getPrintAbstract());
            // The first local printer whose uid equals index supplies printerJson; if none
            // matches, that field stays unset.
            for (LocalUserPrinter p : AppConfig2.localUserPrinters) {
                if (p.getUserPrinter().getUid() == index) {
                    status.setPrinterJson(gson.toJson(p));
                    break;
                }
            }
            BusProvider.getInstance().post(status);
        }
    }

    public void traceJobStatus(PrintJob job, int status) {
        // Skips jobs without the trace flag and repeats of the last posted uid and status pair;
        // for example, status 3 posted twice for the same uid goes out once, and a following
        // status 2 goes out again.
        if (job != null && job.isHaveToTrace() && !(lastEvent != null && lastEvent.getUid() == job.getUid() && lastEvent.getStatus() == status)) {
            PrintEvent event = new PrintEvent();
            event.setUid(job.getUid());
            event.setClazz(job.getClass());
            event.setQty(job.getCnt());
            event.setStatus(status);
            lastEvent = event;
            BusProvider.getInstance().post(event);
        }
    }

    public void reportStatus(int statusCode, String statusText) {
        // Proceeds when the code changed or lastStatusText no longer matches the display name.
        if (currentStatus != statusCode || lastStatusText == null || !lastStatusText.equals(getDisplayName())) {
            currentStatus = statusCode;
            // currentStatus changes even if the bridge is null or refuses the event.
            // lastStatusText is stored only on true, so a refused event with the same code is sent
            // again on the next call.
            if (PrintHost.bridge != null && PrintHost.bridge.onPrinterEvent(this, statusCode, statusText)) {
                lastStatusText = getDisplayName();
            }
        }
    }

    public void assignJobUid(PrintJob job, long index) {
        String simpleName = job.getClass().getSimpleName();
        // Retry prints keep their existing uid and index; fresh kitchen-agent jobs get a new uid
        // from DecimalUtils.
        if (simpleName.contains("ReceiptKitchenJobAgent") && !job.isRetryPrint()) {
            job.setUid(DecimalUtils.nextUid());
            job.setIndex(index);
        }
    }

    public synchronized void addJobKey(SupportPrintType type) {
        if (!jobKeys.contains(type)) {
            jobKeys.add(type);
        }
    }

    public synchronized void addJobKeys(List<SupportPrintType> keys) {
        if (CollectionUtil.isNotEmpty(keys)) {
            for (SupportPrintType key : keys) {
                // addJobKey re-enters this object's lock and skips duplicates; a null or empty
                // list does nothing.
                addJobKey(key);
            }
        }
    }

    @Override
    public boolean equals(Object obj) {
        if (obj == null || !(obj instanceof BasePrinter)) {
            return false;
        }
        // Printers are equal only if they have the same concrete class and equal names; hashCode
        // combines the same two values, so equal printers hash alike.
        if (this.getClass() == obj.getClass()) {
            BasePrinter printer = (BasePrinter) obj;
            return this.getName().equals(printer.getName());
        } else {
            return false;
        }
    }

    @Override
    public int hashCode() {
        String name = getName();
        return 31 * getClass().hashCode() + (name == null ? 0 : name.hashCode());
    }

    public int resolveStatus() {
        int status = currentStatus;
        // -1 means no status has been reported yet. The result is then 1 with no padding lines and
        // 3 otherwise; the base getPaddingLines returns 0, so only an overriding subclass can get
        // 3.
        if (status == -1) {
            if (getPaddingLines() == 0) {
                status = 1;
            } else {
                status = 3;
            }
        }
        return status;
    }

    public synchronized void clearJobKeys() {
        jobKeys.clear();
    }

    public static final byte[] versionBytes = {(byte) 27, (byte) 118};

    public static final byte[] statusBytes1 = {(byte) 16, (byte) 4, (byte) 1};
    public static final byte[] statusBytes2 = {(byte) 16, (byte) 4, (byte) 2};
    public static final byte[] statusBytes3 = {(byte) 16, (byte) 4, (byte) 3};
    public static final byte[] statusBytes4 = {(byte) 16, (byte) 4, (byte) 4};

    public static final byte[] centerBytes = {(byte) 31, (byte) 33, (byte) 90};
    public static final byte[] leftBytes = {(byte) 31, (byte) 33, (byte) 89};

    public byte[] fontWideBytes = {(byte) 29, (byte) 33, (byte) 34, (byte) 27, (byte) 69, (byte) 0};
    public byte[] fontNormalBytes = {(byte) 29, (byte) 33, (byte) 0, (byte) 27, (byte) 69, (byte) 0};
    public byte[] fontLargeBytes = {(byte) 28, (byte) 33, (byte) 12, (byte) 27, (byte) 33, (byte) 48};
    public byte[] fontMediumBytes = {(byte) 28, (byte) 33, (byte) 8, (byte) 27, (byte) 33, (byte) 16};
    // same array as fontNormalBytes
    public byte[] fontNormalAlias;
    public byte[] initBytes = {(byte) 27, (byte) 64};
    public byte[] lineSpacingBytes = {(byte) 27, (byte) 50};
    public byte[] drawerKickBytes = {(byte) 27, (byte) 112, (byte) 0, (byte) 0x7f, (byte) 0xff};
    public byte[] newlineBytes = {(byte) 13, 10};
    public byte[] cutFullBytes = {(byte) 29, (byte) 86, (byte) 0};
    public byte[] cutPartialBytes = {(byte) 29, (byte) 86, (byte) 49, (byte) 0};
    public byte[] beepBytes = {(byte) 27, (byte) 66, (byte) 4, (byte) 1};
    public byte[] formFeedBytes = {(byte) 29, (byte) 12};

    public String fontNormal;
    public String fontNormalText;
    public String fontWide;
    public String fontLarge;
    public String fontMedium;
    public String newline;
    public String newlineText;
    public String cutFull;
    public String cutPartial;
    public String beep;

    public int copyCount;
    public int printCount;
    public int printTimes;

    public byte[] getFontCommand(FontStyle style) {
        byte[] fontBytes = null;
        // Triple size wins over the double checks, and bold alone falls back to the normal bytes.
        // A style that only has double width and is not bold gets null, which getFontText turns
        // into an empty string.
        if (style.isTripleSize()) {
            fontBytes = fontWideBytes;
        } else if (style.isDoubleHeight() && style.isDoubleWidth()) {
            fontBytes = fontLargeBytes;
        } else if (style.isDoubleHeight()) {
            fontBytes = fontMediumBytes;
        }
        if (style.isBold() && fontBytes == null) {
            fontBytes = fontNormalBytes;
        }
        if (fontBytes != null) {
            // Copying keeps the OR below from altering the shared field arrays that every later
            // call reads.
            byte[] bytes = new byte[fontBytes.length];
            System.arraycopy(fontBytes, 0, bytes, 0, fontBytes.length);
            if (style.isBold()) {
                // Bold is left off for a ConfigurablePrinter with boldDisabled, or when the name
                // contains the fixed text.
                boolean specialPrinter = (this instanceof ConfigurablePrinter && ((ConfigurablePrinter) this).boldDisabled)
                        || getName() != null && getName().contains("\u5185\u7f6e\u6253\u5370\u673a");
                // Worked example: fontWideBytes has 69 at index 4, so byte 5 goes from 0 to 1;
                // fontLargeBytes has 33 there, so 48 becomes 56.
                if (!specialPrinter && bytes.length > 5) {
                    // set the emphasis bit in the last command byte
                    bytes[5] |= bytes[4] == 69 ? 1 : 8;
                }
            }
            return bytes;
        }
        return null;
    }

    public String decorateText(FontStyle style, String text) {
        String fontCommand = getFontText(style);
        // Sized styles wrap the text in their command plus a reset. Double height alone resets
        // with fontNormalText, which the constructor sets equal to fontNormal. Any other style,
        // including bold only or double width only, returns the text unmodified.
        if (style.isTripleSize()) {
            return fontCommand + text + fontNormal;
        } else if (style.isDoubleHeight() && style.isDoubleWidth()) {
            return fontCommand + text + fontNormal;
        } else if (style.isDoubleHeight()) {
            return fontCommand + text + fontNormalText;
        } else {
            return text;
        }
    }

    public int scaleByFont(FontStyle style, int spacing) {
        int result = spacing;
        // With spacing 4, triple size gives 12 and double width gives 8; double height alone
        // leaves 4.
        if (style.isTripleSize()) {
            result *= 3;
        } else if (style.isDoubleWidth()) {
            result *= 2;
        }
        return result;
    }

    protected int getSpacing() {
        return 0;
    }

    protected int getPaddingLines() {
        return 0;
    }

    public final String getLocalString(@StringRes int resId) {
        return AppConfig2.context.getString(resId);
    }

    protected abstract boolean isOnline();

    protected boolean isWaiting() {
        return false;
    }

    public boolean isSkipping() {
        return false;
    }

    public boolean isEnabled() {
        return enabled;
    }

    /**
     * Ready when connected; otherwise one connect is tried.
     */
    protected boolean checkReady() {
        // connect runs only when not yet connected, and its result counts only if isConnected is
        // true afterwards. The base initPrinter just reports the connected flag, so a subclass
        // must override it to actually open anything.
        return isConnected() || connect() && isConnected();
    }

    public boolean connect() {
        return initPrinter();
    }

    /**
     * Opens the device; printers reached through a stream they open themselves have nothing to do.
     */
    public boolean initPrinter() {
        return isConnected();
    }

    public boolean isOpen() {
        return isConnected();
    }

    protected int getStatus() {
        return resolveStatus();
    }

    public void flush() {
        // A null stream does nothing; an IOException is reported as status 4 through reportStatus
        // rather than thrown.
        OutputStream os = openStream();
        if (os != null) {
            try {
                os.flush();
            } catch (IOException e) {
                setStatusCode(4);
            }
        }
    }

    protected void sendBuffer() {
        OutputStream os = openStream();
        if (os != null) {
            try {
                // Only printBytes is written here; altPrintBytes is not sent by this method.
                os.write(printBytes);
            } catch (IOException e) {
                setStatusCode(4);
            }
        }
    }

    public void closeConnection() {
    }

    protected void onReset() {
    }

    public abstract boolean printJob(PrintJob job) throws Exception;

    public void enqueueJob(PrintJob item) {
        // Unlike addJob, there is no key check, uid assignment or clone; the given object itself
        // is queued.
        jobQueue.offer(item);
    }

    public void setStatusCode(int code) {
        // Passes null text, which reportStatus only forwards to the bridge.
        reportStatus(code, null);
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public void setCurrentJob(PrintJob currentJob) {
        this.currentJob = currentJob;
    }

    public void setLastActiveTime(long lastActiveTime) {
        this.lastActiveTime = lastActiveTime;
    }

    public void setMaxLineLen(int maxLineLen) {
        this.maxLineLen = maxLineLen;
    }

    public void onStart() {
    }

    protected boolean canPrint(PrintJob job) {
        return true;
    }

    protected boolean isAvailable() {
        return true;
    }

    protected abstract OutputStream openStream();

    public void close() {
        // The base close ends at closeConnection, which does nothing unless a subclass overrides
        // it.
        closeConnection();
    }

    protected boolean markJobFailed() {
        // Posts status 3 for the current job, with the same deduplication as other traces; a null
        // current job posts nothing. The method always returns true.
        traceJobStatus(currentJob, 3);
        return true;
    }

    public List<LocalUserPrinter> getUserPrinters() {
        return userPrinters;
    }

    public int getLastError() {
        return lastError;
    }

    public PrintJob getCurrentJob() {
        return currentJob;
    }

    public String getFontText(FontStyle style) {
        byte bytes[] = getFontCommand(style);
        return bytes == null ? "" : new String(bytes);
    }

    public boolean isConnected() {
        return connected;
    }

    public long getJobIndex() {
        return jobIndex;
    }

    public int getIndex() {
        return printerIndex;
    }

    public String getDisplayName() {
        return getName();
    }

    public long getLastActiveTime() {
        return lastActiveTime;
    }

    @Override
    public String toString() {
        return getName();
    }

    public int getMaxLineLen() {
        return maxLineLen;
    }

    public abstract String getName();

    public Queue<PrintJob> getJobQueue() {
        return jobQueue;
    }
}
