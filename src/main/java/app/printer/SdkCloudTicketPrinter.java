/*
 * Builds a tagged text label for an SdkCloudPrinter by appending tag-wrapped fragments to the
 * inherited labelBuffer rather than writing to the stream it is given. Every text, barcode and QR
 * call adds one fragment that ends with CRLF, and x and y coordinates are dropped. Online state
 * comes from the inherited hasPrinter flag.
 */
package app.printer;

import android.text.TextUtils;

import cn.valririo.www.mo.SdkCloudPrinter;

import java.io.IOException;
import java.io.OutputStream;

public class SdkCloudTicketPrinter extends AbstractCloudTscPrinter {

    /**
     * Line terminator appended after each text, barcode and QR fragment.
     */
    private final String lineEnding = "\r\n";

    public SdkCloudTicketPrinter(SdkCloudPrinter cloudPrinter) {
        super(cloudPrinter);
    }

    protected boolean checkSupported() {
        throw new AbstractMethodError();
    }

    @Override
    protected void writeTextSized(OutputStream os, int x, int y, String text, int align) throws IOException {
        // Only text and align affect the output; the stream argument is not used.
        this.appendStyledText(x, y, text, align);
    }

    @Override
    public String getPrinterName() {
        return AbstractCloudTscPrinter.cloudLabelName;
    }

    @Override
    protected OutputStream getOutputStream() {
        return null;
    }

    @Override
    public void close() {
    }

    // Wraps the text in the tag for style 1 (FH2), 2 (FS2) or 3 (FW2); other styles are plain text
    private void appendStyledText(int x, int y, String text, int align) {
        if (!TextUtils.isEmpty(text)) {
            if (align == 1) {
                labelBuffer.append("<FH2>").append(text).append("</FH2>").append(lineEnding);
            } else if (align == 2) {
                labelBuffer.append("<FS2>").append(text).append("</FS2>").append(lineEnding);
            } else if (align == 3) {
                labelBuffer.append("<FW2>").append(text).append("</FW2>").append(lineEnding);
            } else {
                labelBuffer.append(text).append(lineEnding);
            }
        }
    }

    @Override
    protected void printBarcode(String content, int x, int y, int width, int height) {
        // Emitted even for empty content, whereas text fragments are skipped when empty.
        labelBuffer.append("<BR2>").append(content).append("</BR2>");
        labelBuffer.append(lineEnding);
    }

    @Override
    protected boolean isOnline() {
        return this.hasPrinter;
    }

    @Override
    protected void setLabelSize(int width, int height) {
        // Zero-pads to at least three digits, so width 40 gives "<PW>040</PW>" and 1234 stays
        // "1234". Height is ignored, and no line ending follows the tag.
        String widthStr = String.format("%03d", width);
        labelBuffer.append("<PW>").append(widthStr).append("</PW>");
    }

    @Override
    protected void writeText(OutputStream os, int x, int y, int font, String text, int align, int type) throws IOException {
        this.appendFontText(x, y, text, align, type);
    }

    private void appendFontText(int x, int y, String text, int align, int type) throws IOException {
        // The align value becomes the FS tag number, so align 2 with "Sale" appends
        // "<FS2>Sale</FS2>" plus CRLF. Type is ignored, and empty or null text adds nothing.
        if (!TextUtils.isEmpty(text)) {
            labelBuffer.append("<FS").append(align).append(">")
                    .append(text).append("</FS").append(align).append(">").append(lineEnding);
        }
    }

    @Override
    protected void setTailEnabled(boolean enabled) {

    }

    @Override
    protected void printQrCode(String content, int x, int y) {
        // Appends the content between QR tags with no emptiness check, followed by CRLF.
        labelBuffer.append("<QR>").append(content).append("</QR>")
                .append(lineEnding);
    }
}
