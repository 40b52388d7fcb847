package app.printer;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Base64;

import log.AppLog;
import app.startup.AppConfig2;
import cn.valririo.www.hardware.printer.oject.PrintJob;
import cn.valririo.www.mo.SdkCloudPrinter;
import cn.valririo.www.vo.SdkPrinterImage;

import java.io.File;
import java.io.OutputStream;

public class ImageTagPrinter extends CloudEscPrinter{
    @Override
    protected void appendCode(String str, int style, int alignment) {
        str = str.replace("_WAIMAI_", "");
        if(style == 0) {
            // 15 or more characters use BR3, and up to 14 use BR2.
            if (str.length() > 14) {
                buffer.append("<BR3>").append(str).append("</BR3>");
            } else {
                buffer.append("<BR2>").append(str).append("</BR2>");
            }
        } else {
            buffer.append("<QR>").append(str).append("</QR>");
        }
        buffer.append(lineBreak);
    }

    @Override
    public void printImage(PrintJob printJob, final SdkPrinterImage printerImage, final OutputStream os, String header) {
        // A logo is added only when the job has one, logos are enabled and image info is given. A
        // missing file adds nothing.
        if (printJob.getHasLogo() && AppConfig2.logoEnabled && printerImage != null) {
            String logoPath = AppConfig2.imageDir + printerImage.getImagePath();
            AppLog.logger.info("dev", "path = " + logoPath);
            File f = new File(logoPath);
            AppLog.logger.info("file exist = " + f.exists());
            if (f.exists()) {
                BitmapFactory.Options opt = new BitmapFactory.Options();
                opt.inJustDecodeBounds = false;
                Bitmap bigmap = BitmapFactory.decodeFile(logoPath, opt);

                String bmpPath = AppConfig2.imageDir + printerImage.getImagePath();
                // Only text is swapped, e.g. "logo.png" becomes "logo.bmp". Any ".jpg" or ".png"
                // elsewhere in the path is replaced too.
                bmpPath = bmpPath.replace(".jpg", ".bmp");
                bmpPath = bmpPath.replace(".png", ".bmp");
                byte[] bmpBytes = AppLog.bitmapUtil.toBmp(bigmap, 300, bmpPath);
                String base64Str = Base64.encodeToString(bmpBytes, Base64.DEFAULT);
                // Base64.DEFAULT wraps lines. Removing "\n" keeps the whole image inside one BMP
                // tag, since lineBreak here is "\r\n".
                base64Str = base64Str.replace("\n", "");
                buffer.append("<BMP>").append(base64Str).append("</BMP>").append(lineBreak);
            }
        }
    }

    /**
     * Left empty so no feed is added.
     */
    @Override
    protected void skipFeed() {
    }
    public ImageTagPrinter(int printStyle, SdkCloudPrinter printSetting){
        super(printStyle,printSetting);
        lineBreak = "\r\n";
        lineBreakBytes = lineBreak.getBytes();

        // Cutting adds no bytes for this printer.
        cutCommand = "";
        cutCommandBytes = cutCommand.getBytes();

        boldOn = emphasisOn = "<FS2>";
        boldOnBytes = emphasisOnBytes = boldOn.getBytes();

        boldOff = "</FS2>";
        boldOffBytes = boldOff.getBytes();


        largeOn = "<FH2>";
        largeOnBytes = largeOn.getBytes();

        largeOff = "</FH2>";
        largeOffBytes = largeOff.getBytes();

        centerOn = "<center>";
        centerOnBytes = centerOn.getBytes();

        centerOff = "</center>";
        centerOffBytes = centerOff.getBytes();

        rightOn = "<right>";
        rightOnBytes = rightOn.getBytes();

        rightOff = "</right>";
        rightOffBytes = rightOff.getBytes();
    }

    /**
     * Writes nothing. Images reach this printer only as BMP tags in buffer via printImage.
     */
    @Override
    public int printBitmap(OutputStream os, Bitmap bitmap, int contentWidth) {
        return 0;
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
