package app.printer;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;

import app.startup.AppConfig2;

import cn.valririo.www.hardware.printer.oject.PrintJob;
import cn.valririo.www.vo.SdkPrinterImage;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * ESC/POS writer: a job's lines go to getOutputStream() as text in the printer's charset, after
 * ESC @; the markers in them become QR codes (#QR{..}, #QRC{..}), CODE128 barcodes (BR###..###,
 * ####ABCD..DCBA####) and alignment (-#对齐<..>, -#align<..>); then the feed, the cut and, when
 * the job asks, the drawer kick. startPrint sends what was written.
 */
public abstract class AbstractPrinter extends BasePrinter {
    private static final Pattern CODE = Pattern.compile("#QRC?\\{(.*?)\\}|BR###(.*?)###|####ABCD(.*?)DCBA####");

    protected int printableDots = 576;
    protected int charsPerLine = 48;
    protected int feedCount = AppConfig2.feedLength;
    protected byte[] cutBytes = cutFullBytes;
    /** 一行文字、标题行前后加的标记（标签式云打印机用） */
    protected String textPrefix = "";
    protected String textSuffix = "";
    protected String headerPrefix = "";
    protected String headerSuffix = "";
    /** 居中、居右的开始和结束标记（ESC a n；标签式云打印机换成其标签） */
    protected String centerOpen = "\u001ba\u0001";
    protected byte[] centerOpenBytes = {27, 97, 1};
    protected String centerClose = "\u001ba\u0000";
    protected byte[] centerCloseBytes = {27, 97, 0};
    protected String rightOpen = "\u001ba\u0002";
    protected byte[] rightOpenBytes = {27, 97, 2};
    protected String rightClose = "\u001ba\u0000";
    protected byte[] rightCloseBytes = {27, 97, 0};
    /** 空行的内容 */
    protected String emptyText = "";
    private boolean writeFailed;

    @Override
    public boolean printJob(PrintJob job) throws Exception {
        if (!checkInitAndPrint(job)) {
            return false;
        }
        currentJob = job;
        writeFailed = false;
        traceJobStatus(job, 1);
        OutputStream os = getOutputStream();
        writeBytes(os, initBytes);
        List<String> lines = job.toPrintStrings(this);
        if (lines != null && !lines.isEmpty()) {
            for (String line : lines) {
                if (line != null) {
                    printText(line);
                }
            }
            appendLines(job);
            skipFeed();
            if (AppConfig2.cutPaper) {
                skipCut();
            }
            appendVersion();
        }
        if (job.isNeedOpenDrawer()) {
            writeBytes(os, drawerKickBytes);
        }
        boolean success = !writeFailed && startPrint(job);
        traceJobStatus(job, success ? 2 : 3);
        return success;
    }

    /**
     * Whether the printer can take the job now; when not, the failure is reported.
     */
    public boolean checkInitAndPrint(PrintJob job) {
        if (isReady()) {
            return true;
        }
        setStatusCode(4);
        traceJobStatus(job, 4);
        return false;
    }

    protected boolean isReady() {
        return checkReady();
    }

    @Override
    protected boolean isOnline() {
        return isReady();
    }

    /**
     * Sends what was written for the job.
     */
    protected boolean startPrint(PrintJob job) {
        OutputStream os = getOutputStream();
        try {
            if (os != null) {
                os.flush();
            }
            return os != null;
        } catch (IOException e) {
            return false;
        }
    }

    @Override
    protected OutputStream openStream() {
        return getOutputStream();
    }

    protected abstract OutputStream getOutputStream();

    protected void writeBytes(OutputStream os, byte[] bytes) {
        if (os == null || bytes.length == 0) {
            return;
        }
        try {
            os.write(bytes);
        } catch (IOException e) {
            writeFailed = true;
        }
    }

    protected boolean writeText(OutputStream stream, String text) {
        return writeRaw(stream, text);
    }

    protected boolean writeRaw(OutputStream stream, String content) {
        if (stream == null) {
            return false;
        }
        try {
            stream.write(content.getBytes(charset));
            return true;
        } catch (IOException e) {
            writeFailed = true;
            return false;
        }
    }

    protected boolean writeHeader(OutputStream stream, String text) {
        return writeText(stream, headerPrefix + text + headerSuffix);
    }

    /**
     * The store's logo above a job that has one, when logos are printed and the image file is there.
     */
    public void printImage(PrintJob job, SdkPrinterImage image, OutputStream os, String header) {
        if (job.getHasLogo() && AppConfig2.printLogo && image != null) {
            Bitmap logo = BitmapFactory.decodeFile(AppConfig2.printPath + image.getImagePath());
            if (logo != null) {
                printBitmap(os, logo, 0);
            }
        }
    }

    /**
     * Lines given as they are (not a job's): each printed as a job's line; the tail of a print
     * adds the feed and the cut.
     */
    public void printStrings(List<String> lines, int bit, boolean isTail) {
        for (String line : lines) {
            printText(line);
        }
        if (isTail) {
            appendLines(currentJob);
            if (AppConfig2.cutPaper) {
                skipCut();
            }
        }
    }

    /**
     * The bitmap as a raster image (GS v 0), dark pixels printed, shifted right by leftMargin dots
     * and cut to the printable width; returns the rows printed.
     */
    public int printBitmap(OutputStream stream, Bitmap bitmap, int leftMargin) {
        int width = Math.min(bitmap.getWidth() + leftMargin, printableDots);
        int rowBytes = (width + 7) / 8;
        int height = bitmap.getHeight();
        byte[] data = new byte[8 + rowBytes * height];
        System.arraycopy(new byte[]{29, 118, 48, 0, (byte) rowBytes, (byte) (rowBytes >> 8), (byte) height, (byte) (height >> 8)}, 0, data, 0, 8);
        for (int y = 0; y < height; y++) {
            for (int x = leftMargin; x < width; x++) {
                int c = bitmap.getPixel(x - leftMargin, y);
                if (Color.alpha(c) > 127 && Color.red(c) + Color.green(c) + Color.blue(c) < 384) {
                    data[8 + y * rowBytes + x / 8] |= (byte) (0x80 >> (x % 8));
                }
            }
        }
        writeBytes(stream, data);
        return height;
    }

    /**
     * One line of a job: its markers become codes and alignment, the rest is text.
     */
    protected void printText(String text) {
        text = text.replace("_WAIMAI_", "");
        String trimmed = text.trim();
        if (trimmed.equals("GSKDL") || trimmed.equals("finish")) {
            return;
        }
        int align = -1;
        if (text.contains("-#对齐<居中>") || text.contains("-#align<center>")) {
            align = 1;
        } else if (text.contains("-#对齐<居右>") || text.contains("-#align<right>")) {
            align = 2;
        } else if (text.contains("-#对齐<居左>") || text.contains("-#align<left>")) {
            align = 0;
        }
        text = text.replaceAll("-#(对齐|align)<[^>]*>", "").replace("[%", "").replace("%]", "")
                .replace("[[", "").replace("]]", "");
        OutputStream os = getOutputStream();
        if (align >= 0) {
            writeBytes(os, align == 1 ? centerOpenBytes : align == 2 ? rightOpenBytes : new byte[]{27, 97, 0});
        }
        Matcher m = CODE.matcher(text);
        int pos = 0;
        while (m.find()) {
            writeSegment(os, text.substring(pos, m.start()));
            if (m.group(1) != null) {
                printBarcode(m.group(1), 1, printableDots);
            } else {
                printBarcode(m.group(2) != null ? m.group(2) : m.group(3), 0, printableDots);
            }
            pos = m.end();
        }
        writeSegment(os, text.substring(pos));
        if (align >= 0) {
            writeBytes(os, align == 1 ? centerCloseBytes : align == 2 ? rightCloseBytes : new byte[]{27, 97, 0});
        }
    }

    /**
     * The codes the text's markers hold, from index from on, each printed as its barcode or QR code.
     */
    protected void printCode(String text, int from, int width) {
        Matcher m = CODE.matcher(text);
        int pos = from;
        while (m.find(pos)) {
            if (m.group(1) != null) {
                printBarcode(m.group(1), 1, width);
            } else {
                printBarcode(m.group(2) != null ? m.group(2) : m.group(3), 0, width);
            }
            pos = m.end();
        }
    }

    private void writeSegment(OutputStream os, String segment) {
        if (segment.trim().length() > 0 || segment.contains("\n")) {
            writeText(os, segment);
        }
    }

    /**
     * Type 0 prints a CODE128 barcode with its digits below, any other type a QR code; both
     * centred, each followed by a newline.
     */
    protected void printBarcode(String code, int type, int width) {
        OutputStream os = getOutputStream();
        byte[] data;
        try {
            data = code.trim().getBytes(charset);
        } catch (IOException e) {
            return;
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        out.write(27);
        out.write(97);
        out.write(1);
        if (type == 0) {
            // height 80 dots, module width codeScale, digits below, CODE128 code set B
            out.write(new byte[]{29, 104, 80, 29, 119, (byte) codeScale, 29, 72, 2, 29, 107, 73}, 0, 12);
            out.write(data.length + 2);
            out.write(123);
            out.write(66);
            out.write(data, 0, data.length);
        } else {
            int len = data.length + 3;
            // model 2, module size 6, error correction L, store the data, print it
            out.write(new byte[]{29, 40, 107, 4, 0, 49, 65, 50, 0}, 0, 9);
            out.write(new byte[]{29, 40, 107, 3, 0, 49, 67, 6}, 0, 8);
            out.write(new byte[]{29, 40, 107, 3, 0, 49, 69, 48}, 0, 8);
            out.write(new byte[]{29, 40, 107, (byte) (len & 0xff), (byte) (len >> 8), 49, 80, 48}, 0, 8);
            out.write(data, 0, data.length);
            out.write(new byte[]{29, 40, 107, 3, 0, 49, 81, 48}, 0, 8);
        }
        out.write(newlineBytes, 0, newlineBytes.length);
        out.write(new byte[]{27, 97, 0}, 0, 3);
        writeBytes(os, out.toByteArray());
    }

    /**
     * Blank lines after the last line of the job: feedCount of them.
     */
    protected void appendLines(PrintJob job) {
        OutputStream os = getOutputStream();
        for (int i = 0; i < feedCount; i++) {
            writeBytes(os, newlineBytes);
        }
    }

    protected void skipFeed() {
    }

    protected void skipCut() {
        writeBytes(getOutputStream(), cutBytes);
    }

    protected void appendVersion() {
    }

    @Override
    public String getName() {
        return getPrinterName();
    }

    public String getPrinterName() {
        return getDefaultName();
    }

    public String getDefaultName() {
        return getClass().getSimpleName();
    }

    /**
     * Tag-based printers replace this with their tags.
     */
    public String decorateText(TextStyle textStyle, String text) {
        return text;
    }

    /** CODE128 module width, in dots */
    protected int codeScale = 2;
}
