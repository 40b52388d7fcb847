/*
 * Runs ApkDownloader against the local BackOfficeServer, which serves the seed's files under
 * download/. It checks a completed download with its progress reports, and how a missing package
 * reaches the listener. Each test starts the server on a free port, points ApiConfig at it and
 * sets up AppPaths before building the downloader. It then pumps the Robolectric main looper until
 * the listener reports.
 */
package download;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import org.robolectric.RuntimeEnvironment;
import api.ApiConfig;
import app.settings.AppPaths;
import backoffice.BackOfficeServer;
import cn.valririo.www.app.TestManagerApp;
import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = TestManagerApp.class)
public class ApkDownloaderTest {
    /**
     * Percentages reported through onProgress, in arrival order. JUnit builds a fresh instance for
     * each test method, so this list starts empty and done starts false in each test.
     */
    private final List<Integer> progress = new ArrayList<>();
    private boolean done;

    @Test
    public void updatePackageIsDownloadedWithProgress() throws Exception {
        BackOfficeServer server = BackOfficeServer.start(0);
        ApiConfig.setBaseUrl(server.baseUrl());
        // AppPaths is set up before the download because downloadDir is read back below to find
        // the saved file.
        AppPaths.init(RuntimeEnvironment.getApplication());
        try {
            ApkDownloader downloader = new ApkDownloader(RuntimeEnvironment.getApplication());
            // The server matches any path beginning with download/, looks up the last segment,
            // booking-pad.apk, in the seed's files, and replies with its text.
            downloader.start("download/booking-pad.apk", "1.0.0", "update", "pad");
            // The listener is attached only after start. The test therefore expects no callback to
            // be delivered before the main looper is idled below.
            downloader.setListener(new ApkDownloader.DownloadListener() {
                @Override
                public void onProgress(int itemNumber, int totalNumber) {
                    // Integer percentage: 512 of 1024 bytes gives 50. The last report, where
                    // itemNumber equals totalNumber, gives 100.
                    progress.add(itemNumber * 100 / totalNumber);
                }

                @Override
                public void success() {
                    done = true;
                }

                @Override
                public void failure(String msg) {
                }
            });
            // Idling runs the callbacks posted to the main looper, and the short sleep gives the
            // download thread time to progress. This loop has no time limit: it ends only on
            // success.
            while (!done) {
                shadowOf(Looper.getMainLooper()).idle();
                Thread.sleep(5);
            }
        } finally {
            // Stopped in finally so the server shuts down even when the loop throws.
            server.stop();
        }

        assertEquals(100, (int) progress.get(progress.size() - 1));
        // The file name is expected to come from the fourth and second arguments of start: pad and
        // 1.0.0 give pad_1.0.0.apk.
        byte[] apk = Files.readAllBytes(new File(AppPaths.downloadDir, "pad_1.0.0.apk").toPath());
        assertEquals("booking pad update package", new String(apk, StandardCharsets.UTF_8));
    }

    @Test
    public void aMissingPackageReachesTheListenerAsAFailure() throws Exception {
        BackOfficeServer server = BackOfficeServer.start(0);
        ApiConfig.setBaseUrl(server.baseUrl());
        AppPaths.init(RuntimeEnvironment.getApplication());
        List<String> failures = new ArrayList<>();
        try {
            ApkDownloader downloader = new ApkDownloader(RuntimeEnvironment.getApplication());
            // missing.apk is expected to be absent from the seed's files, so the server answers
            // 404 with the text no such file.
            downloader.start("download/missing.apk", "1.0.1", "update", "pad");
            downloader.setListener(new ApkDownloader.DownloadListener() {
                @Override
                public void onProgress(int itemNumber, int totalNumber) {
                }

                @Override
                public void success() {
                    done = true;
                }

                @Override
                public void failure(String msg) {
                    failures.add(msg);
                }
            });
            // Waits at most ten seconds and stops early on a failure or an unexpected success. A
            // wrong outcome therefore ends in the assertion below instead of a hang.
            long end = System.currentTimeMillis() + 10000;
            while (failures.isEmpty() && !done && System.currentTimeMillis() < end) {
                shadowOf(Looper.getMainLooper()).idle();
                Thread.sleep(5);
            }
        } finally {
            server.stop();
        }

        // Exactly one failure is expected, carrying the downloader's message for a package the
        // server could not find.
        assertEquals(Arrays.asList("下载失败:找不到数据"), failures);
    }
}
