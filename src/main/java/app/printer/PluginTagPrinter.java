/*
 * Maps the ESC-based cloud printer's control sequences to another tag dialect, with <BR> lines,
 * <B>/<L> fonts, <RIGHT> alignment and a <PLUGIN> marker in place of feed skipping. Linear
 * barcodes are chosen among Code 128 tag variants by length and case. Readiness and availability
 * depend only on the initialized flag, while close and printImage have empty bodies.
 */
package app.printer;

import cn.valririo.www.hardware.printer.oject.PrintJob;
import cn.valririo.www.mo.SdkCloudPrinter;
import cn.valririo.www.vo.SdkPrinterImage;

import java.io.OutputStream;

import log.AppLog;

public class PluginTagPrinter extends CloudEscPrinter {
    /**
     * Appended to the buffer by skipFeed; its byte form is filled in by the constructor.
     */
    private final String pluginTag = "<PLUGIN>";
    private byte[] pluginTagBytes;

    public PluginTagPrinter(int printerType, SdkCloudPrinter printer) {
        super(printerType, printer);
        newline = "<BR>";
        newlineBytes = "<BR>".getBytes();
        cutFull = "<CUT>";
        cutFullBytes = "<CUT>".getBytes();
        fontWide = "<B>";
        fontWideBytes = "<B>".getBytes();
        fontLarge = fontWide;
        fontLargeBytes = fontWideBytes;
        fontNormal = "</B>";
        fontNormalBytes = "</B>".getBytes();
        fontMedium = "<L>";
        fontMediumBytes = "<L>".getBytes();
        fontNormalText = "</L>";
        fontNormalAlias = "</L>".getBytes();
        pluginTagBytes = "<PLUGIN>".getBytes();
        centerOpen = "<C>";
        centerOpenBytes = "<C>".getBytes();
        centerClose = "</C>";
        centerCloseBytes = "</C>".getBytes();
        rightOpen = "<RIGHT>";
        rightOpenBytes = "<RIGHT>".getBytes();
        rightClose = "</RIGHT>";
        rightCloseBytes = "</RIGHT>".getBytes();

        // codeScale is set to 2 here, whereas the cloud tag variant keeps the inherited value.
        codeScale = 2;
    }

    @Override
    protected boolean isReady() {
        return this.initialized;
    }

    @Override
    protected boolean isAvailable() {
        return this.initialized;
    }

    @Override
    public void close() {
    }

    @Override
    public void printImage(PrintJob job, SdkPrinterImage printImage, OutputStream os, String posCmd) {
    }

    @Override
    protected void skipFeed() {
        // Instead of skipping a feed, this inserts the plugin marker into the buffer.
        buffer.append(pluginTag);
    }

    @Override
    protected void printBarcode(String barcode, int barcodeType, int width) {
        if (barcodeType == 0) {
            // The marker is stripped only for linear barcodes; QR content is appended unchanged.
            barcode = barcode.replace("_WAIMAI_", "");
            //如果字符长度大于14则使用C，如果有小写则另行编码，否则全使用Code_A
            if (barcode.length() > 14) {
                // Length is checked before case, so a 15-character value goes to C even when it
                // has lowercase letters.
                buffer.append("<BC128_C>").append(barcode).append("</BC128_C>");
            } else if (barcode.matches("[\\s\\S]*[a-z]+[\\s\\S]*")) {
                // The encoder's result is appended as-is, with no surrounding tags added here.
                barcode = BarcodeEncoder.encode(barcode);
                buffer.append(barcode);
            } else {
                // Example: "AB12" has 4 characters and no lowercase, so it becomes
                // <BC128_A>AB12</BC128_A>.
                buffer.append("<BC128_A>").append(barcode).append("</BC128_A>");
            }
        } else {
            buffer.append("<QR>").append(barcode).append("</QR>");
        }
        buffer.append(newline);
    }

}
