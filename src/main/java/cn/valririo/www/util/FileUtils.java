package cn.valririo.www.util;

import android.content.Context;
import android.os.Environment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

import app.settings.AppPaths;

public class FileUtils {

    /** The app's root folder (AppPaths). */
    public static String getBaseDir() { return AppPaths.getBaseFolder(); }

    public static boolean exists(String path) { return path != null && new File(path).exists(); }

    public static boolean mkdirs(String path) { return new File(path).mkdirs(); }

    /** Deletes the file, or the folder with all it holds. */
    public static boolean deleteFile(File file) {
        if (file == null || !file.exists()) return false;
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) deleteFile(child);
        }
        return file.delete();
    }

    /** Free space of the app data partition, in MB. */
    public static long getFreeSpace() {
        return Environment.getDataDirectory().getUsableSpace() / (1024 * 1024);
    }

    /** Copies an asset to dest; false when it cannot be read or written. */
    public static boolean copyAsset(Context context, String assetName, String dest) {
        try (InputStream in = context.getAssets().open(assetName);
             OutputStream out = new FileOutputStream(dest)) {
            byte[] buf = new byte[8192];
            int n;
            while ((n = in.read(buf)) > 0) out.write(buf, 0, n);
            return true;
        } catch (Exception e) {
            return false;
        }
    }
}
