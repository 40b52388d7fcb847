package download;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;

import androidx.core.content.FileProvider;

import java.io.File;

import api.ApiConfig;
import app.download.Downloader;
import app.model.DownloadModel;
import app.settings.AppPaths;
import cn.valririo.www.otto.BusProvider;
import log.AppLog;

/**
 * Fetches the app's update package through {@link Downloader} into the download folder and
 * installs it. Progress, the end and a failure reach the listener on the main thread; an update
 * that ends before a listener is set is posted as an {@link ApkDownloadEvent}.
 */
public class ApkDownloader {
    public interface DownloadListener {
        void onProgress(int itemNumber, int totalNumber);

        void success();

        void failure(String msg);
    }

    private final Context context;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private DownloadListener listener;
    private File apkFile;

    public ApkDownloader(Context context) {
        this.context = context;
    }

    public void setListener(DownloadListener listener) {
        this.listener = listener;
    }

    /** Starts the download of version {@code number}; a url without a host is on the back office. */
    public void start(String url, String number, String title, String appName) {
        String downloadPath = url.startsWith("http") ? url : ApiConfig.buildUrl(url);
        apkFile = new File(AppPaths.downloadDir, appName + "_" + number + ".apk");
        AppLog.info("ApkDownloader " + title + ": " + downloadPath);
        new Downloader().download(new DownloadModel(downloadPath, AppPaths.downloadDir, apkFile.getName()), new app.download.DownloadListener() {
            @Override
            public void updateProgress(int progress) {
                handler.post(() -> {
                    if (listener != null && progress >= 0) {
                        listener.onProgress(progress, 100);
                    }
                });
            }

            @Override
            public void success() {
                handler.post(() -> {
                    if (listener != null) {
                        listener.success();
                    } else {
                        BusProvider.getInstance().post(new ApkDownloadEvent());
                    }
                });
            }

            @Override
            public void failure(String msg) {
                AppLog.info("ApkDownloader " + msg);
                handler.post(() -> {
                    if (listener != null) {
                        listener.failure(msg);
                    }
                });
            }
        });
    }

    /** Opens the system installer on the downloaded package. */
    public void install() {
        Uri uri = FileProvider.getUriForFile(context, "cn.valririo.www.android_pad_booking.valririo.fileProvider", apkFile);
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(uri, "application/vnd.android.package-archive");
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        context.startActivity(intent);
    }
}
