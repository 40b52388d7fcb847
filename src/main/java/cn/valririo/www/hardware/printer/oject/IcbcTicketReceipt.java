/*
 * Returns a list holding at most one image path, the base folder joined with suffix and then
 * resolved; the list is empty when the base folder or the resolved path is null.
 */
package cn.valririo.www.hardware.printer.oject;

import app.settings.AppPaths;
import log.AppLog;
import app.printer.BasePrinter;

import java.util.ArrayList;
import java.util.List;

public class IcbcTicketReceipt extends PrintJob {
    private String suffix;

    @Override
    public List<String> toPrintStrings(BasePrinter printer) {
        List<String> l = new ArrayList<>(1);

        String baseFolder = AppPaths.getBaseFolder();

        if (baseFolder != null) {
            String imgPath = baseFolder + suffix;
            imgPath = AppPaths.resolvePath(imgPath);
            AppLog.log("devtag", "icbc ticket==" + imgPath);
            if (imgPath != null) {
                l.add(imgPath);
            }
        }

        return l;
    }
}
