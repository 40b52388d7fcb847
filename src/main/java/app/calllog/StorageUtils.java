/*
 * Reports free space on external storage in kilobytes, rounded to two decimals.
 */
package app.calllog;

import android.os.Environment;
import android.os.StatFs;

public class StorageUtils {

    public static double getAvailableStorageKb() {
        StatFs stat = new StatFs(Environment.getExternalStorageDirectory().getPath());
        long blockSize = stat.getBlockSize();
        long availableBlocks = stat.getAvailableBlocks();
        double availableSpace = (double) availableBlocks * (double) blockSize;
        // E.g. 3 free blocks of 512 bytes: 1536 / 1024 = 1.5, times 100 rounds to 150, giving 1.5.
        return Math.round((availableSpace / 1024) * 100) / 100.0d;
    }
}
