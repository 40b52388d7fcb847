/*
 * Adapts the ESC-based cloud printer to a tag markup dialect by swapping every inherited control
 * sequence, both as a string and as bytes, for a tag such as <LF>, <CUT> or <DW>. Content is then
 * built into the shared buffer as tags. Readiness and availability depend only on the initialized
 * flag, while close and printImage have empty bodies.
 */
package app.printer;

import cn.valririo.www.hardware.printer.oject.PrintJob;
import cn.valririo.www.mo.SdkCloudPrinter;
import cn.valririo.www.vo.SdkPrinterImage;

import java.io.OutputStream;

public class CloudTagPrinter extends CloudEscPrinter {
    public CloudTagPrinter(int printerType, SdkCloudPrinter printer) {
        super(printerType, printer);
        newline = "<LF>";
        newlineBytes = "<LF>".getBytes();
        cutFull = "<CUT>";
        cutFullBytes = "<CUT>".getBytes();
        fontWide = "<DW>";
        fontWideBytes = "<DW>".getBytes();
        // Large font reuses the wide tag, so both styles are ended by the same </DW> closer set
        // below.
        fontLarge = fontWide;
        fontLargeBytes = fontWideBytes;
        fontNormal = "</DW>";
        fontNormalBytes = "</DW>".getBytes();
        fontMedium = "<DH>";
        fontMediumBytes = "<DH>".getBytes();
        fontNormalText = "</DH>";
        fontNormalAlias = "</DH>".getBytes();
        centerOpen = "<C>";
        centerOpenBytes = "<C>".getBytes();
        centerClose = "</C>";
        centerCloseBytes = "</C>".getBytes();
        rightOpen = "<R>";
        rightOpenBytes = "<R>".getBytes();
        rightClose = "</R>";
        rightCloseBytes = "</R>".getBytes();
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
    protected void appendLines(PrintJob job) {
        // The job is ignored; each call appends the same <LN> tag with value 200 followed by a
        // line feed.
        buffer.append("<LN>200</LN><LF>");
    }

    @Override
    protected void printBarcode(String barcode, int barcodeType, int width) {
        // Every "_WAIMAI_" occurrence is stripped before tagging, so "12_WAIMAI_34" prints as
        // "1234"; the barcode must be non-null.
        barcode = barcode.replace("_WAIMAI_", "");
        // Only type 0 is a linear barcode; any other value, including negatives, falls through to
        // a QR tag.
        if (barcodeType == 0) {
            buffer.append("<BC>").append(barcode).append("</BC>");
        } else {
            buffer.append("<QR>").append(barcode).append("</QR>");
        }
        buffer.append(newline);
    }
}
