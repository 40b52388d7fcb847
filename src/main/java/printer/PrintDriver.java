package printer;

import android.graphics.Bitmap;

import cn.valririo.www.mo.SdkCloudPrinter;

/**
 * Sends print content to a cloud printer through its brand's service.
 */
public interface PrintDriver {

    void printReceipt(SdkCloudPrinter printer, String content, PrintCallback callback);

    void printLabel(SdkCloudPrinter printer, String content, PrintCallback callback);

    void printImage(SdkCloudPrinter printer, Bitmap bitmap, PrintCallback callback);
}
