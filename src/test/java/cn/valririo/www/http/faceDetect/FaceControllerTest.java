package cn.valririo.www.http.faceDetect;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Build;
import android.os.Looper;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.util.ReflectionHelpers;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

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
        ReflectionHelpers.setStaticField(Build.class, "CPU_ABI", "arm64-v8a");
        GlobalState2.loginAccount = new ValririoAccount("harbour", "harbour123", true);
        lib = new File(RuntimeEnvironment.getApplication().getFilesDir(), "pospalface/arm64-v8a/libFAIRecognizer.so");
    }

    /**
     * The engine's start goes on in the background after a test's check (push, first pull, then
     * the scheduler): let it end, else the next test finds the push or the pull still running
     * and its own is refused.
     */
    @After
    public void tearDown() throws InterruptedException {
        await(() -> ValririoOfflineFaceApi.INSTANCE.getExecutor() != null);
        ScheduledExecutorService scheduler = ValririoOfflineFaceApi.INSTANCE.getExecutor();
        ValririoOfflineFaceApi.INSTANCE.release();
        if (scheduler != null) {
            scheduler.awaitTermination(10, TimeUnit.SECONDS);
        }
        await(() -> !(Boolean) ReflectionHelpers.getStaticField(ValririoOfflineFaceApi.class, "isQuerying"));
    }

    private static void await(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 2000 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(5);
        }
    }

    @Test
    public void signInStartsTheEngineAndPullsTheStoresFaces() throws Exception {
        lib.getParentFile().mkdirs();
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
        server.store().add("faces", faces);
        try {
            FaceController.INSTANCE.faceDetectInit();
            await(() -> FaceDataStore.databaseManager.countFaces() == 1);
        } finally {
            server.stop();
        }

        assertEquals(1, FaceDataStore.databaseManager.countFaces());
        assertEquals("2024-05-01 10:00:00", FaceDataStore.databaseManager.getLastQueryTime());
        assertEquals(16, FaceDataStore.databaseManager.queryFeatures("customerUid=?", new String[]{"5001"}).get(0).feature.length);
    }

    @Test
    public void missingModelIsDownloadedUnpackedAndLoaded() throws Exception {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (ZipOutputStream zip = new ZipOutputStream(bytes)) {
            zip.putNextEntry(new ZipEntry("arm64-v8a/libFAIRecognizer.so"));
            zip.write("model".getBytes(StandardCharsets.UTF_8));
            zip.closeEntry();
        }
        HttpServer http = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        http.createContext("/", ex -> {
            byte[] body = ex.getRequestURI().getPath().endsWith("FAIRecognizer_ad_101_1001.zip") ? bytes.toByteArray() : new byte[0];
            ex.sendResponseHeaders(body.length == 0 ? 404 : 200, body.length == 0 ? -1 : body.length);
            ex.getResponseBody().write(body);
            ex.close();
        });
        http.start();
        ApiConfig.setBaseUrl("http://127.0.0.1:" + http.getAddress().getPort() + "/");
        try {
            FaceController.INSTANCE.faceDetectInit();
            await(() -> FaceRecognitionManager.INSTANCE.getLibVersion() != null);
        } finally {
            http.stop(0);
        }

        assertEquals("model", new String(java.nio.file.Files.readAllBytes(lib.toPath()), StandardCharsets.UTF_8));
        assertEquals("FAIRecognizer_ad_101_1001", FaceRecognitionManager.INSTANCE.getModelVersion());
    }
}
