package app.logupload;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.FileOutputStream;
import java.io.Writer;
import java.nio.charset.StandardCharsets;
import java.security.NoSuchAlgorithmException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

import app.calllog.StackTraces;
import archive.FileArchiveTask;
import core.ArchiveConfig;
import model.ArchiveOptions;
import model.DateTimeUtil;
import model.SessionHelper;
import cn.valririo.www.app.ManagerApp;
import log.AppLog;
import okhttp3.OkHttpClient;

/**
 * The files of the log upload: the app's log folder (one file a day, named by its date), the
 * upload's temporary folders and archives, and the upload's own log lines.
 */
class LogFiles {
    private static final String TAG = "LogUpload";

    static OkHttpClient createHttpClient() throws NoSuchAlgorithmException {
        return new OkHttpClient.Builder()
                .connectTimeout(30, TimeUnit.SECONDS)
                .readTimeout(60, TimeUnit.SECONDS)
                .writeTimeout(60, TimeUnit.SECONDS)
                .build();
    }

    static String getLogDirectory() {
        return new File(ManagerApp.getContext().getFilesDir(), "logs").getPath();
    }

    static String combinePath(String folder, String name) {
        return new File(folder, name).getPath();
    }

    /** The path of the name in the folder, the folder made when missing. */
    static String resolvePath(String folder, String name) {
        new File(folder).mkdirs();
        return combinePath(folder, name);
    }

    /** A fresh folder for the task's files. */
    static String tempDirectory(String taskId) {
        File folder = new File(ManagerApp.getContext().getCacheDir(), "logupload/" + taskId);
        folder.mkdirs();
        return folder.getPath();
    }

    static void copyFile(File from, String to) {
        try (InputStream in = new FileInputStream(from); OutputStream out = new FileOutputStream(to)) {
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) > 0) {
                out.write(buffer, 0, n);
            }
        } catch (IOException e) {
            recordError(e);
        }
    }

    /** Copies the app's database files into the folder. */
    static void backupDatabase(UploadConfig config, String folder) {
        File databases = ManagerApp.getContext().getDatabasePath("x").getParentFile();
        File[] files = databases.listFiles();
        if (files == null) {
            return;
        }
        for (File file : files) {
            if (file.isFile()) {
                copyFile(file, resolvePath(folder, file.getName()));
            }
        }
    }

    /** Deletes everything inside the folder, which stays. */
    static void clearDirectory(String folder) throws IOException {
        File[] files = new File(folder).listFiles();
        if (files == null) {
            return;
        }
        for (File file : files) {
            if (file.isDirectory()) {
                clearDirectory(file.getPath());
            }
            if (!file.delete()) {
                throw new IOException("cannot delete " + file);
            }
        }
    }

    /** Packs the folder's files, with their paths below it, into a zip archive. */
    static void zipDirectory(String folder, String zipPath) throws IOException {
        new FileArchiveTask(new DateTimeUtil(new File(zipPath), StandardCharsets.UTF_8), null, new ArchiveConfig(StandardCharsets.UTF_8), null)
                .execute(new FileArchiveTask.FileTaskParams(new File(folder), new ArchiveOptions(false), new SessionHelper(8192)));
    }

    static String stackTraceOf(Throwable e) {
        return StackTraces.getCauseChain(e);
    }

    static void recordError(Exception e) {
        recordMessage(stackTraceOf(e));
    }

    /** Written to the log and to today's file of the log folder. */
    static void recordMessage(String message) {
        AppLog.info(TAG, message);
        String day = new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(new Date());
        try (Writer out = new FileWriter(resolvePath(getLogDirectory(), day + ".log"), true)) {
            out.write(message);
            out.write('\n');
        } catch (IOException e) {
            AppLog.error(e);
        }
    }
}
