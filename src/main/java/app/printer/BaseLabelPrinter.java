package app.printer;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;

import app.startup.AppConfig2;

import cn.valririo.www.hardware.printer.oject.LabelPrintSettings;
import cn.valririo.www.hardware.printer.oject.PrintJob;

import java.io.IOException;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

import model.CloudPrintItem;

/**
 * Label printer (TSC): a label job's lines become TSC commands written to the printer's stream,
 * one label per "finish" line: SIZE, GAP and CLS before the first line, TEXT per line (its runs
 * drawn by textHandler), BARCODE for BR###..###, QRCODE for #QRC{..} and PRINT at the end. Lines
 * may carry -#对齐<..> / -#align<..> alignment. Cloud and bitmap label printers replace the text
 * writers or the whole job.
 */
public abstract class BaseLabelPrinter extends AbstractPrinter {
    /** 203 dpi */
    public static final int DOTS_PER_MM = 8;
    /** TSS24 font: 24 dots high, 12 wide for Latin, 24 for CJK */
    protected static final int FONT_SIZE = 24;
    protected static final int LINE_GAP = 6;

    protected TextHandler textHandler = new TextHandler(this);
    private boolean labelOpen;
    private boolean writeFailed;

    @Override
    public boolean printJob(PrintJob job) throws Exception {
        if (!(job instanceof LabelPrintSettings)) {
            return false;
        }
        currentJob = job;
        traceJobStatus(job, 1);
        if (!isConnectedOk() && !initPrinter()) {
            updateStatus(4);
            traceJobStatus(job, 4);
            return false;
        }
        job.prepare();
        List<String> lines = job.toPrintStrings(this);
        if (lines == null || lines.isEmpty()) {
            return true;
        }
        maxLineLen = (int) (24 * (((LabelPrintSettings) job).getWidth() / 40f) + 0.5);
        traceJobStatus(job, 2);
        writeFailed = false;
        printStrings(lines, 0, true);
        boolean success = completePrint() && !writeFailed;
        traceJobStatus(job, success ? 3 : 4);
        onJobEnd();
        return success;
    }

    /**
     * Writes the lines as labels from y = top margin + startY; with isTail a label left open at the
     * end is printed too.
     */
    @Override
    public void printStrings(List<String> lines, int startY, boolean isTail) {
        OutputStream os = getOutputStream();
        LabelPrintSettings settings = currentJob instanceof LabelPrintSettings ? (LabelPrintSettings) currentJob : null;
        int y = AppConfig2.labelOffsetY + startY;
        try {
            for (String line : lines) {
                String text = line.trim();
                if (text.equals("finish")) {
                    endLabel(os, settings);
                    y = AppConfig2.labelOffsetY + startY;
                    continue;
                }
                if (!labelOpen) {
                    beginLabel(os, settings);
                }
                if (text.startsWith("BR###") && text.endsWith("###")) {
                    writeCommand(os, "BARCODE " + AppConfig2.labelOffsetX + "," + y + ",\"128\",48,1,0,2,2,\""
                            + text.substring(5, text.length() - 3) + "\"");
                    y += 48 + FONT_SIZE + LINE_GAP;
                } else if (text.startsWith("#QRC{") && text.endsWith("}")) {
                    writeCommand(os, "QRCODE " + AppConfig2.labelOffsetX + "," + y + ",L,4,A,0,\"" + text.substring(5, text.length() - 1) + "\"");
                    y += 100;
                } else {
                    y += drawAligned(os, line, y);
                }
            }
            if (isTail) {
                endLabel(os, settings);
            }
        } catch (IOException e) {
            labelOpen = false;
            writeFailed = true;
            updateStatus(4);
        }
    }

    private int drawAligned(OutputStream os, String text, int y) throws IOException {
        int align = -1;
        if (text.contains("<居中>") || text.contains("<center>")) {
            align = 1;
        } else if (text.contains("<居右>") || text.contains("<right>")) {
            align = 2;
        } else if (text.contains("<居左>") || text.contains("<left>")) {
            align = 0;
        }
        text = text.replaceAll("-#(对齐|align)<[^>]*>", "");
        int x = AppConfig2.labelOffsetX;
        if (align >= 0) {
            String plain = text.replace("[%", "").replace("%]", "").replace("[[", "").replace("]]", "");
            x = alignTextOffset(plain, align, text.contains("[%"));
        }
        return drawText(os, text, x, y);
    }

    private void beginLabel(OutputStream os, LabelPrintSettings settings) throws IOException {
        int width = settings == null ? AppConfig2.labelWidth : settings.getWidth();
        int height = settings == null ? AppConfig2.labelHeight : settings.getHeight();
        int gap = settings == null ? AppConfig2.labelGap : settings.getGap();
        writeCommand(os, "SIZE " + width + " mm," + height + " mm");
        writeCommand(os, (settings != null && settings.isBlackLine() ? "BLINE " : "GAP ") + gap + " mm,0 mm");
        writeCommand(os, "DIRECTION " + (AppConfig2.labelDirection ? 1 : 0));
        writeCommand(os, "CLS");
        labelOpen = true;
    }

    private void endLabel(OutputStream os, LabelPrintSettings settings) throws IOException {
        if (!labelOpen) {
            return;
        }
        writeCommand(os, "PRINT 1," + (settings == null ? 1 : settings.getCopyCount()));
        labelOpen = false;
        flushLabel();
    }

    protected void writeCommand(OutputStream os, String command) throws IOException {
        if (os != null) {
            os.write((command + "\r\n").getBytes(charset));
        }
    }

    /**
     * Draws one line of text from (x, y); returns the height it took.
     */
    protected int drawText(OutputStream os, String text, int x, int y) throws IOException {
        return textHandler.draw(os, text, x, y);
    }

    /**
     * A TEXT command: font is the font height in dots, width and height its multipliers.
     */
    protected void writeText(OutputStream os, int x, int y, int font, String text, int width, int height) throws IOException {
        writeCommand(os, "TEXT " + x + "," + y + ",\"TSS" + font + ".BF2\",0," + width + "," + height + ",\"" + text + "\"");
    }

    /**
     * Enlarged text: wide 1 is double height, 2 double size, 3 double width.
     */
    protected void writeTextSized(OutputStream os, int x, int y, String text, int wide) throws IOException {
        writeText(os, x, y, FONT_SIZE, text, wide >= 2 ? 2 : 1, wide == 1 || wide == 2 ? 2 : 1);
    }

    /**
     * The x where text starts for align 0 (left: the left margin), 1 (centre) or 2 (right) on the
     * label, in dots; doubled marks text printed at double size.
     */
    protected int alignTextOffset(String text, int align, boolean doubled) {
        if (align == 0) {
            return AppConfig2.labelOffsetX;
        }
        int width = currentJob instanceof LabelPrintSettings ? ((LabelPrintSettings) currentJob).getWidth() : AppConfig2.labelWidth;
        int free = width * DOTS_PER_MM - TextHandler.textWidth(text) * (doubled ? 2 : 1);
        return Math.max(0, align == 1 ? free / 2 : free);
    }

    protected Bitmap textToBitmap(String text, int width, int height) {
        return renderLabel(text, width, height, 1f, false);
    }

    /**
     * A label of width x height mm as a bitmap: the text's lines (or the contents of a JSON array of
     * CloudPrintItem) black on white from the top, at the base font size times scale.
     */
    public static Bitmap renderLabel(String text, int width, int height, float scale, boolean bold) {
        List<String> lines = new ArrayList<>();
        if (text.trim().startsWith("[")) {
            for (CloudPrintItem item : AppConfig2.jsonParser.fromJson(text, CloudPrintItem[].class)) {
                lines.add(item.getContent());
            }
        } else {
            for (String line : text.split("\n")) {
                lines.add(line.replaceAll("-#(对齐|align)<[^>]*>", "").replace("[%", "").replace("%]", "").replace("[[", "").replace("]]", ""));
            }
        }
        Bitmap bitmap = Bitmap.createBitmap(width * DOTS_PER_MM, height * DOTS_PER_MM, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        canvas.drawColor(Color.WHITE);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(Color.BLACK);
        paint.setTextSize(FONT_SIZE * scale);
        paint.setFakeBoldText(bold);
        float y = AppConfig2.labelOffsetY;
        for (String line : lines) {
            y += FONT_SIZE * scale;
            canvas.drawText(line, AppConfig2.labelOffsetX, y, paint);
            y += LINE_GAP;
        }
        return bitmap;
    }

    /**
     * One label written: it goes to the printer now.
     */
    protected void flushLabel() {
        flush();
    }

    protected void updateStatus(int status) {
        setStatusCode(status);
    }

    protected void notifyStatus(int status, String text) {
        reportStatus(status, text);
    }

    @Override
    public boolean initPrinter() {
        connected = getOutputStream() != null;
        return connected;
    }

    protected boolean isConnectedOk() {
        return isConnected();
    }

    @Override
    protected boolean checkReady() {
        return isConnectedOk() || initPrinter();
    }

    @Override
    protected OutputStream getOutputStream() {
        if (outputStream == null) {
            outputStream = createOutputStream();
        }
        return outputStream;
    }

    /**
     * The stream to the printer; printers that send otherwise (cloud) have none.
     */
    protected OutputStream createOutputStream() {
        return null;
    }

    protected boolean completePrint() {
        return startPrint(currentJob);
    }

    protected void onJobEnd() {
    }

    public int getPrinterStatus() {
        return getStatus();
    }

    public void closePrinter() {
        if (outputStream != null) {
            try {
                outputStream.close();
            } catch (IOException e) {
                updateStatus(4);
            }
            outputStream = null;
        }
        connected = false;
    }

    @Override
    public void close() {
        closePrinter();
    }
}
