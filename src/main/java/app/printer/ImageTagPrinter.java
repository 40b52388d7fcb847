/*
 * Produces a second tag dialect for cloud printers: line ends are "\r\n", fonts and alignment use
 * tags like <FS2>, <FH2>, <center> and <right>, and no cut tag is written. Barcodes, QR codes and
 * the logo are appended as tags to the shared inherited buffer rather than sent as bitmaps, which
 * is why printBitmap writes nothing and returns 0. The logo is converted to BMP, Base64-encoded
 * and inlined in a <BMP> tag. flush and skipFeed do nothing, and readiness follows the initialized
 * flag.
 */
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
    protected void printBarcode(String str, int style, int alignment) {
        // The marker is stripped before the length check, so it does not count toward the choice
        // of tag.
        str = str.replace("_WAIMAI_", "");
        if(style == 0) {
            // Longer barcodes use <BR3>: a 15-character code gets <BR3>, a 14-character one <BR2>.
            if (str.length() > 14) {
                buffer.append("<BR3>").append(str).append("</BR3>");
            } else {
                buffer.append("<BR2>").append(str).append("</BR2>");
            }
        } else {
            buffer.append("<QR>").append(str).append("</QR>");
        }
        buffer.append(newline);
    }

    @Override
    public void printImage(PrintJob printJob, final SdkPrinterImage printerImage, final OutputStream os, String header) {
        // A logo is added only when the job asks for one, logo printing is enabled in the
        // configuration and an image record is given; a missing file only produces the log line.
        if (printJob.getHasLogo() && AppConfig2.printLogo && printerImage != null) {
            String logoPath = AppConfig2.printPath + printerImage.getImagePath();
            AppLog.logger.info("dev", "path = " + logoPath);
            File f = new File(logoPath);
            AppLog.logger.info("file exist = " + f.exists());
            if (f.exists()) {
                BitmapFactory.Options opt = new BitmapFactory.Options();
                opt.inJustDecodeBounds = false;
                Bitmap bigmap = BitmapFactory.decodeFile(logoPath, opt);

                // The BMP path is the logo path with ".jpg" or ".png" replaced by ".bmp", e.g.
                // "logo.png" becomes "logo.bmp"; it is passed to BitmapUtil.toBmp together with
                // 300.
                String bmpPath = AppConfig2.printPath + printerImage.getImagePath();
                bmpPath = bmpPath.replace(".jpg", ".bmp");
                bmpPath = bmpPath.replace(".png", ".bmp");
                byte[] bmpBytes = BitmapUtil.toBmp(bigmap, 300, bmpPath);
                String base64Str = Base64.encodeToString(bmpBytes, Base64.DEFAULT);
                // Base64.DEFAULT wraps lines. Removing "\n" keeps the whole image inside one BMP
                // tag, since newline here is "\r\n".
                base64Str = base64Str.replace("\n", "");
                buffer.append("<BMP>").append(base64Str).append("</BMP>").append(newline);
            }
        }
    }

    /**
     * Overridden as a no-op, so whenever inherited code calls it no feed is added in this format.
     */
    @Override
    protected void skipFeed() {
    }
    public ImageTagPrinter(int printStyle, SdkCloudPrinter printSetting){
        super(printStyle,printSetting);
        newline = "\r\n";
        newlineBytes = newline.getBytes();

        // An empty cut string means nothing is appended where the inherited code would cut.
        cutFull = "";
        cutFullBytes = cutFull.getBytes();

        fontWide = fontLarge = "<FS2>";
        fontWideBytes = fontLargeBytes = fontWide.getBytes();

        fontNormal = "</FS2>";
        fontNormalBytes = fontNormal.getBytes();


        fontMedium = "<FH2>";
        fontMediumBytes = fontMedium.getBytes();

        fontNormalText = "</FH2>";
        fontNormalAlias = fontNormalText.getBytes();

        centerOpen = "<center>";
        centerOpenBytes = centerOpen.getBytes();

        centerClose = "</center>";
        centerCloseBytes = centerClose.getBytes();

        rightOpen = "<right>";
        rightOpenBytes = rightOpen.getBytes();

        rightClose = "</right>";
        rightCloseBytes = rightClose.getBytes();
    }

    /**
     * Images are inlined as tags by printImage instead, so nothing is written to os here.
     */
    @Override
    public int printBitmap(OutputStream os, Bitmap bitmap, int contentWidth) {
        return 0;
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
