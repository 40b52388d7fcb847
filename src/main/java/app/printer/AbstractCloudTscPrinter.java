/*
 * Turns a label print job into cloud printer requests for TSC-style label printers, leaving the
 * exact syntax for barcodes, QR codes, label size and cutting to subclasses. printJob walks the
 * job's print strings line by line. It appends text, barcode and QR commands into labelBuffer
 * while a running startY tracks the vertical position, and hands each finished label to the
 * brand's PrintDriver. In image mode each line is instead rendered to a Bitmap and sent on its
 * own. Driver callbacks parse the brand-specific JSON reply and, on failure, flag the job for
 * retry and set printer status 4.
 */
package app.printer;

import android.graphics.Bitmap;

import app.startup.AppConfig2;

import cloud.Printer;
import db.CloudPrinterTable;

import cn.valririo.www.hardware.printer.oject.LabelPrintSettings;
import cn.valririo.www.hardware.printer.oject.PrintJob;
import cn.valririo.www.mo.SdkCloudPrinter;
import cn.valririo.www.vo.cloudPrint.FeieResponse;
import cn.valririo.www.vo.cloudPrint.XPPrintResponse;
import cn.valririo.www.vo.cloudPrint.YlyPrintResponse;
import cn.valririo.www.vo.cloudPrint.YlyResponse;

import com.google.gson.reflect.TypeToken;

import log.AppLog;

import java.io.OutputStream;
import java.lang.reflect.Type;
import java.util.List;

import model.CloudPrintItem;

import printer.DriverRegistry;
import printer.PrintCallback;
import printer.PrintDriver;

import res.StringResIds;
import cn.valririo.www.util.CollectionUtil;
import cn.valririo.www.util.StringUtils;

public abstract class AbstractCloudTscPrinter extends BaseLabelPrinter implements Printer {

    /**
     * This is resolved once at class load, so AppConfig2.context must already be set by then.
     */
    protected static final String cloudLabelName = AppConfig2.context.getString(StringResIds.printer_name_cloud_label);

    /**
     * True when a SdkCloudPrinter was supplied; jobIndex is taken from its uid only in that case.
     */
    protected boolean hasPrinter;
    /**
     * Brand-specific driver looked up from the registry for this printer; every label and image
     * request goes through it.
     */
    protected PrintDriver cloudClient;
    protected SdkCloudPrinter printer;

    /**
     * Commands for the label being built. It is replaced with a new builder at the start of each
     * job and after each "finish" marker, so a send carries only the lines since the last reset.
     */
    protected StringBuilder labelBuffer;

    public AbstractCloudTscPrinter(SdkCloudPrinter printer) {
        this.printer = printer;
        lastError = 0;
        // Characters per line, scaled from the configured label width at 24 per 40 units and
        // rounded to nearest: width 33 gives 19.8 + 0.5 = 20.3, cast to 20. printJob recomputes it
        // from each job's own width.
        maxLineLen = (int) (AppConfig2.labelWidth / 40.0F * 24.0F + 0.5);

        hasPrinter = printer != null;
        if (hasPrinter) {
            jobIndex = printer.getUid();
        }
        textHandler = new TextHandler(this);
        cloudClient = DriverRegistry.INSTANCE.findDriver(printer);
    }

    @Override
    public SdkCloudPrinter getPrinter() {
        return printer;
    }

    /**
     * Returns false for anything that is not LabelPrintSettings, and when the printer is offline.
     * Otherwise it returns true once all lines are handed to the driver, since send results arrive
     * later in callbacks that mark the job themselves. Status 1 is traced on entry, 2 once content
     * is ready, and 4 when offline.
     */
    @Override
    public boolean printJob(PrintJob job) throws Exception {
        if (!(job instanceof LabelPrintSettings)) {
            return false;
        }
        LabelPrintSettings labelPrintSettings = (LabelPrintSettings) job;
        traceJobStatus(labelPrintSettings, 1);
        if (!isOnline()) {
            AppLog.logger.error("AbstractCloudTscPrinter：isInitedOK = false");
            setStatusCode(4);
            traceJobStatus(labelPrintSettings, 4);
            return false;
        }
        labelPrintSettings.prepare();
        List<String> content = labelPrintSettings.toPrintStrings(this);
        // An empty result with skipWhenNullOrEmpty set counts as done: it returns true without
        // tracing status 2 and without reaching flushLabel.
        if (labelPrintSettings.skipWhenNullOrEmpty() && CollectionUtil.isEmpty(content)) {
            return true;
        }
        // Same 24-per-40 rounding as the constructor, but from the job's width; width 60 gives 36.
        maxLineLen = (int) (24 * (labelPrintSettings.getWidth() / 40f) + 0.5);
        traceJobStatus(labelPrintSettings, 2);

        labelBuffer = new StringBuilder();

        //对比纸张
        if (printer.getLabelWidth() != labelPrintSettings.getWidth() ||
                printer.getLabelHeight() != labelPrintSettings.getHeight()) {
            // Runs only when the stored paper size differs. The new size is saved on the
            // SdkCloudPrinter, persisted through CloudPrinterTable, and passed to the subclass
            // through setLabelSize, so a repeat job of the same size skips all three.
            printer.setLabelWidth(labelPrintSettings.getWidth());
            printer.setLabelHeight(labelPrintSettings.getHeight());
            CloudPrinterTable.getInstance().insert(printer);
            setLabelSize(labelPrintSettings.getWidth(), labelPrintSettings.getHeight());
        }
        //设置切刀
        setTailEnabled(labelPrintSettings.isCutEnabled());

        //开始画图
        int startY = AppConfig2.labelOffsetY;
        // Lines are handled in order. startY begins at the configured top offset and each element
        // adds its own height, so reordering lines changes where they land.
        for (int i = 0, len = content.size(); i < len; i++) {
            String dataStr = content.get(i);
            // The literal "finish" line closes a label. In text mode the buffer is sent as one
            // label. In image mode (print type 1) each line was already sent, so only the buffer
            // and startY are reset for the next label.
            if (dataStr.equals("finish")) {
                if (labelPrintSettings.getPrintType() != 1) {
                    sendLabel(labelPrintSettings);
                }
                labelBuffer = new StringBuilder();
                startY = AppConfig2.labelOffsetY;
            } else {
                // Image mode: each line is a JSON array of CloudPrintItem. When extra text is set,
                // it is appended to the first item's content only and the array is re-serialized.
                // The line is then rendered at the job's width and height and sent at once, one
                // request per line.
                if (labelPrintSettings.getPrintType() == 1) {
                    String extraText = labelPrintSettings.getExtraText();
                    if (extraText != null) {
                        CloudPrintItem[] cloudPrintItems = AppConfig2.jsonParser.fromJson(dataStr, CloudPrintItem[].class);
                        String contentString = cloudPrintItems[0].getContent();
                        contentString += extraText;
                        cloudPrintItems[0].setContent(contentString);
                        dataStr = AppConfig2.jsonParser.toJson(cloudPrintItems);
                    }
                    Bitmap bitmap = textToBitmap(dataStr, labelPrintSettings.getWidth(), labelPrintSettings.getHeight());
                    sendLabelImage(labelPrintSettings, bitmap);
                } else {
                    // A barcode line looks like BR###data###. Only the start is trimmed for the
                    // test, so trailing spaces after ### make it plain text. Height is the
                    // extracted number times 12 (3 gives 36), or 10 when it is not positive.
                    // Option is 1 when the configured label width is 30, else 2, with 48 as
                    // narrowWidth. Each barcode moves startY down a fixed 50.
                    if (dataStr.trim().startsWith("BR###") && dataStr.endsWith("###")) {
                        int height = StringUtils.extractNumber(dataStr);
                        dataStr = dataStr.trim().replace("BR###", "").replace("###", "");
                        printBarcode(dataStr, height > 0 ? height * 12 : 10, startY, AppConfig2.labelWidth == 30 ? 1 : 2, 48);
                        startY += 50;
                    } else if (dataStr.trim().startsWith("#QRC{") && dataStr.endsWith("}")) {
                        // QR lines look like #QRC{data}. Width follows the barcode height rule: an
                        // extracted 4 gives 48, otherwise 10. Every '}' is removed, including any
                        // inside the data, and startY moves down a fixed 100.
                        int qrWidth = StringUtils.extractNumber(dataStr);
                        qrWidth = qrWidth > 0 ? qrWidth * 12 : 10;
                        dataStr = dataStr.trim().replace("#QRC{", "").replace("}", "");
                        printQrCode(dataStr, qrWidth, startY);
                        startY += 100;
                    } else {
                        String printText = dataStr;
                        int startX = AppConfig2.labelOffsetX;
                        // Chinese or English alignment markers pick the x offset. The marker is
                        // stripped from printText, which keeps [% %] and [[ ]] for drawText.
                        // targetText also drops those brackets, so only visible characters are
                        // measured.
                        if (printText.contains("-#对齐") || printText.contains("-#align")) {
                            boolean includeTab = printText.contains("[%");
                            boolean includeHalf = printText.contains("[[");
                            if (printText.contains("<居中>") || printText.contains("<center>")) {
                                printText = printText.replace("-#对齐<居中>", "").replace("-#align<center>", "");
                                String targetText = printText;
                                if (includeTab) {
                                    targetText = targetText.replace("[%", "").replace("%]", "");
                                }
                                if (includeHalf) {
                                    targetText = targetText.replace("[[", "").replace("]]", "");
                                }
                                // Center (mode 1) and right (mode 2) offsets are divided by 8,
                                // while the left offset (mode 0) is used as returned. A line with
                                // an align marker but none of the three position tags keeps
                                // labelOffsetX.
                                startX = alignTextOffset(targetText, 1, includeTab) / 8;
                            } else if (printText.contains("<居右>") || printText.contains("<right>")) {
                                printText = printText.replace("-#对齐<居右>", "").replace("-#align<right>", "");
                                String targetText = printText;
                                if (includeTab) {
                                    targetText = targetText.replace("[%", "").replace("%]", "");
                                }
                                if (includeHalf) {
                                    targetText = targetText.replace("[[", "").replace("]]", "");
                                }
                                startX = alignTextOffset(targetText, 2, includeTab) / 8;
                            } else if (printText.contains("<居左>") || printText.contains("<left>")) {
                                printText = printText.replace("-#对齐<居左>", "").replace("-#align<left>", "");
                                String targetText = printText;
                                if (includeTab) {
                                    targetText = targetText.replace("[%", "").replace("%]", "");
                                }
                                if (includeHalf) {
                                    targetText = targetText.replace("[[", "").replace("]]", "");
                                }
                                startX = alignTextOffset(targetText, 0, includeTab);
                            }
                        }
                        // drawText returns the height it used; adding it places the next element
                        // below this text.
                        startY += drawText(null, printText, startX, startY);
                    }
                }
            }
        }
        // Runs once after every line is handled, whether or not the content ended with a "finish"
        // marker.
        flushLabel();
        return true;
    }

    /**
     * The caller has already scaled height, or width for QR codes, and passes the current startY
     * as the top position.
     */
    protected abstract void printBarcode(String barcode, int height, int startY, int option, int narrowWidth);

    protected abstract void printQrCode(String barcode, int height, int startY);

    /**
     * Called only when the job's size differs from the stored size.
     */
    protected abstract void setLabelSize(int labelW, int labelH);

    /**
     * Called once per job with the job's cut setting, before any line is drawn.
     */
    protected abstract void setTailEnabled(boolean enabled);

    /**
     * Equal only when the superclass agrees, the other object is also a cloud TSC printer, and
     * both wrap equal SdkCloudPrinter objects. A null printer on the other side makes them
     * unequal.
     */
    @Override
    public boolean equals(Object obj) {
        if (super.equals(obj) && obj instanceof AbstractCloudTscPrinter) {
            AbstractCloudTscPrinter printer = (AbstractCloudTscPrinter) obj;
            SdkCloudPrinter sdkCloudPrinter = printer.getPrinter();
            if (sdkCloudPrinter != null) {
                return sdkCloudPrinter.equals(this.printer);
            }
        }
        return false;
    }

    /**
     * Sends the current labelBuffer text as one label. It fails for brand 1 when data is empty,
     * brand 2 when error is not "0", and brands 4 and 5 when code is non-zero. Any of these, an
     * unparseable reply or a driver error sets job status 0, requests a retry and sets printer
     * status 4.
     */
    private void sendLabel(PrintJob job) {
        cloudClient.printLabel(printer, labelBuffer.toString(), new PrintCallback() {
            @Override
            public void onSuccess(String response) {
                try {
                    AppLog.logger.error("AbstractCloudTscPrinter printLabel brand = " + printer.getBrand() + ",response = " + response);
                    switch (printer.getBrand()) {
                        case 1:
                            // The anonymous TypeToken subclass keeps the generic argument, so Gson
                            // can build the nested response type.
                            Type feieType = new TypeToken<FeieResponse<String>>() {
                            }.getType();
                            FeieResponse<String> feieResponse = AppConfig2.jsonParser.fromJson(response, feieType);
                            if (StringUtils.isEmpty(feieResponse.getData())) {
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
                                job.setStatus(0);
                                job.setRetryPrint(true);
                                setStatusCode(4);
                            }
                            break;
                        case 4:
                        case 5:
                            XPPrintResponse xpPrintResponse = AppConfig2.jsonParser.fromJson(response, XPPrintResponse.class);
                            if (xpPrintResponse.getCode() != 0) {
                                job.setStatus(0);
                                job.setRetryPrint(true);
                                setStatusCode(4);
                            }
                            break;
                    }
                } catch (Exception e) {
                    // Before marking the retry, a parse failure logs the reply and the job's
                    // regenerated print strings through CloudEscPrinter's shared helper.
                    CloudEscPrinter.logPrintResult(AbstractCloudTscPrinter.this, printer.getBrand(), response, job);
                    job.setStatus(0);
                    job.setRetryPrint(true);
                    setStatusCode(4);
                }
            }

            @Override
            public void onError(Exception e, String response) {
                AppLog.logger.error("AbstractCloudTscPrinter printLabel onErrorResponse = " + response + "," + e);
                job.setStatus(0);
                job.setRetryPrint(true);
                setStatusCode(4);
            }
        });
    }

    /**
     * As in sendLabel, a response that cannot be parsed marks the job for retry, brands 4 and 5
     * share one response format, and brand 3 is not checked.
     */
    private void sendLabelImage(PrintJob job, Bitmap bitmap) {
        cloudClient.printImage(printer, bitmap, new PrintCallback() {
            @Override
            public void onSuccess(String response) {
                AppLog.logger.error("AbstractCloudTscPrinter printLabelImage brand = " + printer.getBrand() + ",response = " + response);
                try {
                switch (printer.getBrand()) {
                    case 1:
                        Type feieType = new TypeToken<FeieResponse<String>>() {
                        }.getType();
                        FeieResponse<String> feieResponse = AppConfig2.jsonParser.fromJson(response, feieType);
                        if (StringUtils.isEmpty(feieResponse.getData())) {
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
                            job.setStatus(0);
                            job.setRetryPrint(true);
                            setStatusCode(4);
                        }
                        break;
                    case 4:
                    case 5:
                        XPPrintResponse xpPrintResponse = AppConfig2.jsonParser.fromJson(response, XPPrintResponse.class);
                        if (xpPrintResponse.getCode() != 0) {
                            job.setStatus(0);
                            job.setRetryPrint(true);
                            setStatusCode(4);
                        }
                        break;
                }
                } catch (Exception e) {
                    CloudEscPrinter.logPrintResult(AbstractCloudTscPrinter.this, printer.getBrand(), response, job);
                    job.setStatus(0);
                    job.setRetryPrint(true);
                    setStatusCode(4);
                }
            }

            @Override
            public void onError(Exception e, String response) {
                AppLog.logger.error("AbstractCloudTscPrinter printLabelImage onErrorResponse = " + response + "," + e);
                job.setStatus(0);
                job.setRetryPrint(true);
                setStatusCode(4);
            }
        });
    }

    /**
     * There is no local stream for a cloud printer; output goes through cloudClient.
     */
    @Override
    protected OutputStream getOutputStream() {
        return null;
    }
}
