package app.printer;

import app.startup.AppConfig2;

import cn.valririo.www.hardware.printer.oject.PrintJob;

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
            writeBytes(os, new byte[]{27, 97, (byte) align});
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
            writeBytes(os, new byte[]{27, 97, 0});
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
            // height 80 dots, module width 2, digits below, CODE128 code set B
            out.write(new byte[]{29, 104, 80, 29, 119, 2, 29, 72, 2, 29, 107, 73}, 0, 12);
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
}
