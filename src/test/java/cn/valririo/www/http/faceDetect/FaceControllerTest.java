/*
 * Checks FaceController's engine start against the local back office stub. When the native library
 * file is present, the start pulls the store's faces into FaceDataStore. When it is absent, the
 * model is downloaded, unpacked and loaded. A signed-in account is set before each test.
 * Afterwards the shared ValririoOfflineFaceApi is released, and the scheduler and any pull are
 * waited on. This is needed because its work runs in the background past the assertions, and a
 * still-running pull would refuse the next test's.
 */
package cn.valririo.www.http.faceDetect;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Build;
import android.os.Looper;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import api.ApiConfig;
import app.res.FaceRecognitionManager;
import app.startup.GlobalState2;
import backoffice.BackOfficeServer;
import cn.valririo.www.app.TestManagerApp;
import cn.valririo.www.mo.ValririoAccount;
import data.FaceDataStore;

@RunWith(RobolectricTestRunner.class)
@Config(application = TestManagerApp.class)
public class FaceControllerTest {
    private File lib;

    @Before
    public void setUp() {
        // Sets the signed-in account held in GlobalState2 before the engine is started.
        GlobalState2.loginAccount = new ValririoAccount("harbour", "harbour123", true);
        // The library path sits under the app's files directory and the device ABI. The first test
        // creates an empty file there; the second expects the download to put one there.
        lib = new File(RuntimeEnvironment.getApplication().getFilesDir(), "pospalface/" + Build.CPU_ABI + "/libFAIRecognizer.so");
    }

    /**
     * The engine's start goes on in the background after a test's check (push, first pull, then
     * the scheduler): let it end, else the next test finds the push or the pull still running
     * and its own is refused.
     */
    @After
    public void tearDown() throws InterruptedException {
        // Waits for the executor to exist so release has a scheduler to stop. If it never appears
        // within the wait limit, scheduler stays null and termination is not awaited.
        await(() -> ValririoOfflineFaceApi.INSTANCE.getExecutor() != null);
        ScheduledExecutorService scheduler = ValririoOfflineFaceApi.INSTANCE.getExecutor();
        ValririoOfflineFaceApi.INSTANCE.release();
        if (scheduler != null) {
            scheduler.awaitTermination(10, TimeUnit.SECONDS);
        }
        // The static isQuerying flag is read by reflection; the wait ends once no pull is in
        // progress.
        await(() -> !(Boolean) ReflectionHelpers.getStaticField(ValririoOfflineFaceApi.class, "isQuerying"));
    }

    private static void await(BooleanSupplier done) throws InterruptedException {
        // Runs at most 2000 rounds of an idle plus a 5 ms sleep, so about ten seconds or more. On
        // timeout it returns silently, and the callers' own assertions report the failure.
        for (int i = 0; i < 2000 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(5);
        }
    }

    @Test
    public void signInStartsTheEngineAndPullsTheStoresFaces() throws Exception {
        lib.getParentFile().mkdirs();
        // Only the file's existence matters; it is created empty.
        lib.createNewFile();
        BackOfficeServer server = BackOfficeServer.start(0);
        ApiConfig.setBaseUrl(server.baseUrl());
        JsonObject face = new JsonObject();
        face.addProperty("customerUid", 5001);
        face.addProperty("feature", "AQIDBAUGBwgJCgsMDQ4PEA==");
        face.addProperty("useableData", 1);
        face.addProperty("updateDatetime", "2024-05-01 10:00:00");
        JsonArray faces = new JsonArray();
        faces.add(face);
        // The stub holds one face record for customer 5001. Its update time is expected back as
        // the store's last query time.
        server.store().add("faces", faces);
        try {
            FaceController.INSTANCE.faceDetectInit();
            await(() -> FaceDataStore.instance.countFaces() == 1);
        } finally {
            server.stop();
        }

        assertEquals(1, FaceDataStore.instance.countFaces());
        assertEquals("2024-05-01 10:00:00", FaceDataStore.instance.getLastQueryTime());
        // The feature is expected stored as 16 bytes after base64 decoding, not as the encoded
        // string.
        assertEquals(16, FaceDataStore.instance.queryFeatures("customerUid=?", new String[]{"5001"}).get(0).feature.length);
    }

    /** As at cashier sign-in: the model is not on the pad and comes from the back office. */
    @Test
    public void missingModelIsDownloadedUnpackedAndLoaded() throws Exception {
        BackOfficeServer server = BackOfficeServer.start(0);
        ApiConfig.setBaseUrl(server.baseUrl());
        try {
            FaceController.INSTANCE.faceDetectInit();
            // A non-null library version is taken as the sign that the downloaded model has been
            // loaded.
            await(() -> FaceRecognitionManager.INSTANCE.getLibVersion() != null);
        } finally {
            server.stop();
        }

        assertTrue(lib.isFile());
        assertEquals("FAIRecognizer_ad_101_1001", FaceRecognitionManager.INSTANCE.getModelVersion());
    }
}
