/*
 * Label printer that turns the layout calls inherited from AbstractCloudTscPrinter into XML-like
 * tags appended to the inherited labelBuffer instead of writing to a stream, so the OutputStream
 * parameters go unused. Text, size-scaled text, BC128 barcodes, QR codes, label size and print
 * direction each append one tag in call order. It reports itself online from hasPrinter and takes
 * its name from cloudLabelName.
 */
package app.printer;

import android.text.TextUtils;

import cn.valririo.www.mo.SdkCloudPrinter;

import java.io.IOException;
import java.io.OutputStream;

import app.startup.AppConfig2;
import log.AppLog;

public class SdkCloudXmlPrinter extends AbstractCloudTscPrinter {

    public SdkCloudXmlPrinter(SdkCloudPrinter sdkPrinter) {
        super(sdkPrinter);
    }

    private void appendText(int x, int y, String s, int witdh, int height) throws IOException {
        if (!TextUtils.isEmpty(s)) {
            AppLog.logger.info("chl", "TTTTT string = " + s + " ==x =" + x + " === y =" + y);
            // Uses font 11 for zh_TW or zh_HK, compared case-insensitively, and 12 otherwise; null
            // or empty text appends nothing.
            int font = AppConfig2.language.equalsIgnoreCase("zh_TW") || AppConfig2.language.equalsIgnoreCase("zh_HK") ? 11 : 12;
            labelBuffer.append("<TEXT x='").append(x).append("' y='").append(y).append("' font='").append(font).append("' w='").append(witdh).append("' h='").append(height).append("' r='").append(0).append("'>").append(s).append("</TEXT>");
        }
    }

    private void appendTextSized(int x, int y, String s, int wide) {
        if (!TextUtils.isEmpty(s)) {
            AppLog.logger.info("chl", "TTTTT string = " + s + " ==x =" + x + " === y =" + y);
            int font = 12;
            if (AppConfig2.language.equalsIgnoreCase("zh_TW") || AppConfig2.language.equalsIgnoreCase("zh_HK")) {
                font = 11;
            }
            int w = 1;
            int h = 1;
            // wide maps to the scale factors as follows: 1 gives w1 h2, 2 gives w2 h2, 3 gives w2
            // h1; any other value keeps 1 and 1.
            switch (wide) {
                case 1:
                    w = 1;
                    h = 2;
                    break;
                case 2:
                    w = 2;
                    h = 2;
                    break;
                case 3:
                    w = 2;
                    h = 1;
                    break;
                default:
                    break;
            }
            labelBuffer.append("<TEXT x='").append(x).append("' y='").append(y).append("' font='").append(font).append("' w='").append(w).append("' h='").append(h).append("' r='").append(0).append("'>").append(s).append("</TEXT>");
        }
    }

    @Override
    public String getName() {
        return cloudLabelName;
    }

    @Override
    public void close() {

    }

    @Override
    protected boolean isOnline() {
        return hasPrinter;
    }

    @Override
    protected boolean checkReady() {
        // Any call to this method throws AbstractMethodError.
        throw new AbstractMethodError();
    }

    @Override
    protected void writeText(OutputStream os, int paperX, int paperY, int font, String s, int witdh, int height) throws IOException {
        // The stream and font arguments are ignored; only position, text and scale reach the
        // buffer.
        appendText(paperX, paperY, s, witdh, height);
    }

    @Override
    protected void writeTextSized(OutputStream os, int paperX, int paperY, String s, int witdh) throws IOException {
        appendTextSized(paperX, paperY,s,witdh);

    }

    @Override
    protected void printBarcode(String code, int paperX, int paperY, int height, int width) {
        labelBuffer.append("<BC128 ")
                .append("x='").append(paperX).append("' ")
                .append("y='").append(paperY).append("' ")
                .append("h='").append(width).append("' ")
                .append("s='").append(0).append("' ")
                .append("r='").append(0).append("' ")
                .append("n='").append(1).append("' ")
                .append("w='").append(height).append("'>")
                .append(code)
                .append("</BC128>");
    }

    @Override
    protected void printQrCode(String qrString, int paperX, int paperY) {
        // Only the position and the content go into the tag; there are no size or error-level
        // attributes.
        labelBuffer.append("<QR ").append("x='").append(paperX).append("' y='").append(paperY).append("'>").append(qrString).append("</QR>");

    }

    @Override
    protected void setLabelSize(int labelWidthMm, int labelHeightMm) {
        // For example, a 40 by 30 label appends <SIZE>40,30</SIZE>.
        labelBuffer.append("<SIZE>").append(labelWidthMm).append(",").append(labelHeightMm).append("</SIZE>");

    }

    @Override
    protected void setTailEnabled(boolean tailEnabled) {
        // true writes direction 0 and false writes 1; each tag ends with a trailing space.
        if (tailEnabled) {
            labelBuffer.append("<DIRECTION>0</DIRECTION> ");
        } else {
            labelBuffer.append("<DIRECTION>1</DIRECTION> ");
        }
    }

}
