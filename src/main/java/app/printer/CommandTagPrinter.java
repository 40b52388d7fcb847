package app.printer;

import log.AppLog;
import cn.valririo.www.mo.SdkCloudPrinter;

public class CommandTagPrinter extends CloudEscPrinter {
    @Override
    protected void appendCode(String str, int style, int alignment) {
        // alignment is not used here. Style 0 gives a barcode without "_WAIMAI_", and any other
        // style gives a QR code.
        if(style == 0) {
            String bc = str.replace("_WAIMAI_","");
            buffer.append("<BARCODE>").append(bc).append("</BARCODE>");
        } else {
            buffer.append("<QRCODE s=0 e=L l=center>").append(str).append("</QRCODE>");
        }
        buffer.append(lineBreak);
    }

    @Override
    protected void printText(String next) {
        // Any text passed here is printed as a barcode.
        appendCode(next.replace("_WAIMAI_",""), 0, AppLog.printConfig.getCodeAlignment());
    }

    public CommandTagPrinter(int printStyle, SdkCloudPrinter printSetting){
        super(printStyle,printSetting);
        // Escape sequences are replaced by markup tags. Each byte field is derived from its
        // string, so the two must be reassigned together.
        lineBreak = "<BR>";
        lineBreakBytes = lineBreak.getBytes();

        cutCommand = "<CUT>";
        cutCommandBytes = cutCommand.getBytes();

        // Bold and emphasis share one tag.
        boldOn = emphasisOn = "<B>";
        boldOnBytes = emphasisOnBytes = boldOn.getBytes();

        boldOff = "</B>";
        boldOffBytes = boldOff.getBytes();


        largeOn = "<HB>";
        largeOnBytes = largeOn.getBytes();

        largeOff = "</HB>";
        largeOffBytes = largeOff.getBytes();

        centerOn = "<C>";
        centerOnBytes = centerOn.getBytes();

        centerOff = "</C>";
        centerOffBytes = centerOff.getBytes();

        rightOn = "<R>";
        rightOnBytes = rightOn.getBytes();

        rightOff = "</R>";
        rightOffBytes = rightOff.getBytes();

        feedLines = 2;
    }
    @Override
    public void flush(){
    }

    @Override
    protected boolean isDebugEnabled() {
        return initialized;
    }

    @Override
    protected boolean isTraceEnabled() {
        return initialized;
    }
}
