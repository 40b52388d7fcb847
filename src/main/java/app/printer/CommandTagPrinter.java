/*
 * Renders receipts as bracket-tag markup instead of raw control codes. The constructor swaps the
 * inherited line-break, cut, font and alignment strings (and their byte copies) for tags such as
 * <BR>, <CUT>, <B> and <C>, so inherited layout code appends tags into the shared buffer;
 * printBarcode adds barcode or QR tags there too. flush does nothing, and readiness and
 * availability both just report the inherited initialized flag.
 */
package app.printer;

import log.AppLog;
import cn.valririo.www.mo.SdkCloudPrinter;

public class CommandTagPrinter extends CloudEscPrinter {
    @Override
    protected void printBarcode(String str, int style, int alignment) {
        // Style 0 emits a one-dimensional barcode with every "_WAIMAI_" removed; any other style
        // emits a QR tag carrying the text unchanged.
        if(style == 0) {
            String bc = str.replace("_WAIMAI_","");
            buffer.append("<BARCODE>").append(bc).append("</BARCODE>");
        } else {
            buffer.append("<QRCODE s=0 e=L l=center>").append(str).append("</QRCODE>");
        }
        buffer.append(newline);
    }

    public CommandTagPrinter(int printStyle, SdkCloudPrinter printSetting){
        super(printStyle,printSetting);
        newline = "<BR>";
        newlineBytes = newline.getBytes();

        cutFull = "<CUT>";
        cutFullBytes = cutFull.getBytes();

        // Wide and large text share one opening tag, so both are ended by the same </B> held in
        // fontNormal.
        fontWide = fontLarge = "<B>";
        fontWideBytes = fontLargeBytes = fontWide.getBytes();

        fontNormal = "</B>";
        fontNormalBytes = fontNormal.getBytes();


        fontMedium = "<HB>";
        fontMediumBytes = fontMedium.getBytes();

        fontNormalText = "</HB>";
        fontNormalAlias = fontNormalText.getBytes();

        centerOpen = "<C>";
        centerOpenBytes = centerOpen.getBytes();

        centerClose = "</C>";
        centerCloseBytes = centerClose.getBytes();

        rightOpen = "<R>";
        rightOpenBytes = rightOpen.getBytes();

        rightClose = "</R>";
        rightCloseBytes = rightClose.getBytes();

        feedCount = 2;
    }
    @Override
    public void flush(){
    }

    @Override
    protected boolean isReady() {
        return initialized;
    }

    @Override
    protected boolean isAvailable() {
        return initialized;
    }
}
