package app.settings;

import android.content.Context;

import java.io.File;
import java.io.FileOutputStream;

import cn.valririo.www.android_pad_booking.valririo.R;

/**
 * The app's folders: a root folder named by res_folder_name under the app's external files dir
 * (its internal files dir when there is none), with download, temp and print folders in it.
 */
public class AppPaths {

    public static String rootPath;
    public static String downloadDir;
    public static String tempDir;
    public static String printDir;

    public static void init(Context context) {
        File base = context.getExternalFilesDir(null);
        if (base == null) base = context.getFilesDir();
        File root = new File(base, context.getString(R.string.res_folder_name));
        rootPath = root.getAbsolutePath();
        downloadDir = new File(root, "download").getAbsolutePath();
        tempDir = new File(root, "temp").getAbsolutePath();
        printDir = new File(root, "print").getAbsolutePath();
        new File(downloadDir).mkdirs();
        new File(tempDir).mkdirs();
        new File(printDir).mkdirs();
    }

    public static String getBaseFolder() {
        return rootPath;
    }

    /** The path when a file is there, else null. */
    public static String resolvePath(String path) {
        return path != null && new File(path).exists() ? path : null;
    }

    /** Whether a file can be written and deleted in the folder. */
    public static boolean isWritable(String dir) {
        File probe = new File(dir, ".probe");
        try (FileOutputStream out = new FileOutputStream(probe)) {
            out.write(0);
        } catch (Exception e) {
            return false;
        }
        return probe.delete();
    }
}
