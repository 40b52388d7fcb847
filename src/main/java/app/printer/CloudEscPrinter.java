/*
 * Builds a receipt as one string and sends it through a brand's cloud PrintDriver instead of a
 * local stream. AbstractPrinter's print flow writes through writeText, writeRaw, writeHeader and
 * appendLines, all of which append to the shared buffer. startPrint then sends the whole buffer as
 * one receipt and clears it, and printJob clears it before delegating so each job starts empty.
 * The driver callback parses replies per brand and, on failure, flags the job for retry and sets
 * printer status 4.
 */
package app.printer;

import android.graphics.Bitmap;
import android.os.SystemClock;

import androidx.annotation.NonNull;

import app.startup.AppConfig2;

import cloud.Printer;

import cn.valririo.www.hardware.printer.oject.PrintJob;
import cn.valririo.www.mo.LocalUserPrinter;
import cn.valririo.www.mo.SdkCloudPrinter;
import cn.valririo.www.vo.cloudPrint.ChaseResponse;
import cn.valririo.www.vo.cloudPrint.FeieResponse;
import cn.valririo.www.vo.cloudPrint.XPPrintResponse;
import cn.valririo.www.vo.cloudPrint.YlyPrintResponse;
import cn.valririo.www.vo.cloudPrint.YlyResponse;

import com.google.gson.reflect.TypeToken;

import db.PrinterSettingTable;

import log.AppLog;

import java.io.OutputStream;
import java.lang.reflect.Type;
import java.util.List;

import printer.DriverRegistry;
import printer.PrintCallback;
import printer.PrintDriver;

import res.StringResIds;
import cn.valririo.www.util.StringUtils;

abstract public class CloudEscPrinter extends AbstractPrinter implements Printer {

    /**
     * Fallback display names used by getPrinterName.
     */
    protected final String receiptName = "收银云小票机";
    protected final String tableBillName = "压桌单云小票机";
    protected final String deliveryName = "配送单云小票机";

    protected PrintDriver cloudClient;

    protected SdkCloudPrinter printer;
    /**
     * Holds the receipt being built; emptied at the start of printJob and after each send.
     */
    protected StringBuilder buffer = new StringBuilder(2048);
    /**
     * True when the printer's uid is above 1000; it selects the user-printer width setting in the
     * constructor.
     */
    private boolean hasUserId = false;
    protected boolean initialized;

    /**
     * printer must be non-null, because its uid is read here. Types 1 and 2 get the widths shown
     * below. Any other type uses the user setting when the uid is above 1000, else
     * PrintConfig.paperWidth(). Wide mode gives 32 characters per line, normal 48.
     */
    public CloudEscPrinter(int type, SdkCloudPrinter printer) {
        canSend = false;
        lastError = 5;
        this.printerIndex = type;
        this.printer = printer;
        this.initialized = true;
        this.jobIndex = printer.getUid();
        // Uids below 1 are stored as 0.
        if (jobIndex < 1) {
            jobIndex = 0;
        }
        hasUserId = printer.getUid() > 1000L;
        cloudClient = DriverRegistry.INSTANCE.findDriver(printer);

        if (type == 1) {
            charsPerLine = AppConfig2.useWideReceipt ? printableDots / 32 : printableDots / 42;
            maxLineLen = AppConfig2.useWideReceipt ? 32 : 48;
        } else if (type == 2) {
            maxLineLen = AppConfig2.useWideDelivery ? 32 : 48;
        } else if (hasUserId) {
            maxLineLen = AppConfig2.useWideUser ? 32 : 48;
        } else {
            maxLineLen = PrintConfig.paperWidth();
        }

        // Beep, cut and blank-text bytes are emptied, so no control bytes enter the buffered text.
        feedCount = 1;
        beep = "";
        beepBytes = new byte[0];
        emptyText = "";
        cutBytes = new byte[0];

        setEnabled(true);
    }

    /**
     * Shared with AbstractCloudTscPrinter for unparseable replies. Brands 1 to 4 map to a display
     * name and any other brand to a generic one. It logs the reply, the job name and the job's
     * print strings regenerated with basePrinter.
     */
    public static void logPrintResult(AbstractPrinter basePrinter, int brand, @NonNull String response, PrintJob job) {
        String printerName;
        switch (brand) {
            case 1:
                printerName = "飞鹅小票机";
                break;
            case 2:
                printerName = "易联云小票机";
                break;
            case 3:
                printerName = "创识小票机";
                break;
            case 4:
                printerName = "芯烨小票机";
                break;
            default:
                printerName = "未知小票机";
                break;
        }
        AppLog.logger.info(printerName + "返回：" + response + "，打印：" + job.getName());
        AppLog.logger.info(printerName + "打印内容：" + job.toPrintStrings(basePrinter));
    }

    /**
     * Always returns true: the result of super.printJob is not passed on, and send failures reach
     * the job only through the driver callback.
     */
    @Override
    public boolean printJob(PrintJob printJob) throws Exception {
        buffer.setLength(0);
        super.printJob(printJob);
        return true;
    }

    /**
     * Returns false without a request when nothing was buffered. Otherwise the buffer text is
     * passed to the driver, the thread sleeps 100 ms, and the buffer is cleared for whatever the
     * job writes next.
     */
    @Override
    protected boolean startPrint(final PrintJob job) {
        AppLog.logger.debug("CloudEscPrinter startPrint");
        if (buffer.length() > 0) {
            cloudClient.printReceipt(printer, buffer.toString(), new PrintCallback() {
                @Override
                public void onError(Exception e, String response) {
                    job.setStatus(0);
                    job.setRetryPrint(true);
                    setStatusCode(4);
                }

                @Override
                public void onSuccess(String response) {
                    AppLog.logger.debug("CloudEscPrinter response = " + response);
                    try {
                        // Failure rules: brand 1 has empty data, brand 2 has an error other than
                        // "0", brand 3 has a code other than "0", brand 4 has a non-zero code.
                        // Brand 5 and other brands are taken as sent, and any parse exception
                        // counts as a failure.
                        switch (printer.getBrand()) {
                            case 1:
                                Type feieType = new TypeToken<FeieResponse<String>>() {
                                }.getType();
                                FeieResponse<String> feieResponse = AppConfig2.jsonParser.fromJson(response, feieType);
                                if (StringUtils.isEmpty(feieResponse.getData())) {
                                    AppLog.logger.error("飞蛾打印失败：" + response);
                                    job.setStatus(0);
                                    job.setRetryPrint(true);
                                    setStatusCode(4);
                                }
                                break;
                            case 2:
                                Type ylyType = new TypeToken<YlyResponse<YlyPrintResponse>>() {
                                }.getType();
                                YlyResponse<YlyPrintResponse> ylyResponse = AppConfig2.jsonParser.fromJson(response, ylyType);
                                if (!"0".equals(ylyResponse.getError())) {
                                    AppLog.logger.error("易联云打印失败：" + response);
                                    job.setStatus(0);
                                    job.setRetryPrint(true);
                                    setStatusCode(4);
                                }
                                break;
                            case 3:
                                ChaseResponse chaseResponse = AppConfig2.jsonParser.fromJson(response, ChaseResponse.class);
                                if (!"0".equals(chaseResponse.getCode())) {
                                    AppLog.logger.error("创识 打印失败：" + response);
                                    job.setStatus(0);
                                    job.setRetryPrint(true);
                                    setStatusCode(4);
                                }
                                break;
                            case 4:
                                XPPrintResponse xpPrintResponse = AppConfig2.jsonParser.fromJson(response, XPPrintResponse.class);
                                if (xpPrintResponse.getCode() != 0) {
                                    AppLog.logger.error("芯烨 打印失败：" + response);
                                    job.setStatus(0);
                                    job.setRetryPrint(true);
                                    setStatusCode(4);
                                }
                                break;
                        }
                    } catch (Exception e) {
                        logPrintResult(CloudEscPrinter.this, printer.getBrand(), response, job);
                        job.setStatus(0);
                        job.setRetryPrint(true);
                        setStatusCode(4);
                    }
                }
            });
            SystemClock.sleep(100L);
            buffer.setLength(0);
            return true;
        }
        return false;
    }

    /**
     * Appends cutFull to the buffer, and only when it is non-empty.
     */
    @Override
    protected void appendVersion() {
        if (StringUtils.isNotEmpty(cutFull)) {
            buffer.append(cutFull);
        }
    }

    /**
     * Only checks that the printer is online. True lets printing go on; false sets status 4 on the
     * printer and traces it on the job.
     */
    @Override
    public boolean checkInitAndPrint(final PrintJob job) {
        if (isOnline()) {
            return true;
        } else {
            setStatusCode(4);
            traceJobStatus(job, 4);
            return false;
        }
    }

    /**
     * Wide wins over medium, and medium with bold uses fontLarge. Medium without bold closes with
     * fontNormalText, the others with fontNormal. For example, medium bold "A" becomes fontLarge +
     * "A" + fontNormal.
     */
    @Override
    public String decorateText(TextStyle textStyle, String text) {
        if (textStyle.isWide()) {
            return fontWide + text + fontNormal;
        } else if (textStyle.isMedium() && textStyle.isBold()) {
            return fontLarge + text + fontNormal;
        } else if (textStyle.isMedium()) {
            return fontMedium + text + fontNormalText;
        } else {
            return text;
        }
    }

    @Override
    protected void printText(String text) {
        // Every _WAIMAI_ marker is removed before encoding. writeHeader then appends the text to
        // the buffer, and any exception is only printed.
        text = text.replace("_WAIMAI_", "");
        printCode(text, 0, printableDots);
        try {
            this.writeHeader(null, text);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Indexes 1 and 2 return fixed names. Otherwise the name comes from the default printer or
     * from the first local user printer with a matching uid, falling back to receiptName.
     */
    @Override
    public String getPrinterName() {
        if (printerIndex == 1) {
            return tableBillName;
        } else if (printerIndex == 2) {
            return deliveryName;
        }

        String name = null;
        long uid = printer.getUid();
        // uid 10000 is the default receipt printer, others are looked up among the user printers
        if (uid == PrinterSettingTable.DEFAULT_PRINTER_UID) {
            name = AppConfig2.defaultPrinter.getUserPrinter().getName();
        } else {
            for (LocalUserPrinter localUserPrinter : AppConfig2.localUserPrinters) {
                if (localUserPrinter.getUserPrinter().getUid() == uid) {
                    name = localUserPrinter.getUserPrinter().getName();
                    break;
                }
            }
        }
        if (name != null) {
            return name;
        }
        return receiptName;
    }

    /**
     * No-op: there is no device to feed or cut directly.
     */
    @Override
    protected void skipFeed() {
    }

    @Override
    protected void skipCut() {
    }

    /**
     * The stream argument is ignored here and in writeRaw and writeHeader; text is wrapped in
     * textPrefix and textSuffix and appended to buffer.
     */
    @Override
    protected boolean writeText(OutputStream stream, String text) {
        buffer.append(textPrefix).append(text).append(textSuffix);
        return true;
    }

    @Override
    protected boolean writeRaw(OutputStream stream, String content) {
        buffer.append(content);
        return true;
    }

    @Override
    protected boolean writeHeader(OutputStream stream, String text) {
        buffer.append(headerPrefix).append(text).append(headerSuffix);
        return true;
    }

    /**
     * Appends feedCount + 1 newlines; with the constructor's feedCount of 1 that is two.
     */
    @Override
    protected void appendLines(PrintJob job) {
        for (int i = 0; i < feedCount; i++) {
            buffer.append(newline);
        }
        buffer.append(newline);
    }

    /**
     * No local stream exists; output goes through cloudClient.
     */
    @Override
    protected OutputStream getOutputStream() {
        return null;
    }

    /**
     * Bitmaps are not handled here: 0 is returned and nothing is buffered.
     */
    @Override
    public int printBitmap(OutputStream stream, Bitmap bitmap, int leftMargin) {
        return 0;
    }

    /**
     * Localized default names, using the same index mapping as getPrinterName.
     */
    @Override
    public String getDefaultName() {
        if (printerIndex == 1) {
            return AppConfig2.context.getString(StringResIds.printer_name_table);
        } else if (printerIndex == 2) {
            return AppConfig2.context.getString(StringResIds.printer_name_delivery);
        }
        return AppConfig2.context.getString(StringResIds.printer_name_receipt);
    }

    /**
     * No-op for this printer.
     */
    @Override
    public void printStrings(List<String> localStr, int bit, boolean isTail) {
    }

    @Override
    public SdkCloudPrinter getPrinter() {
        return printer;
    }
}
