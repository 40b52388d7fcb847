package cn.valririo.www.android_pad_booking.start;

import android.app.Activity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;

import api.ApiConfig;
import backoffice.BackOfficeServer;
import cn.valririo.www.android_pad_booking.app.ValririoApp;

/**
 * The README's start command (mvn -B -Pstart test): opens the app under Robolectric, prints the
 * screen it comes to rest on with its texts and writes target/start/&lt;Activity&gt;.png. Not part of
 * the test run (surefire's default includes skip this name).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(application = ValririoApp.class, qualifiers = "w1280dp-h800dp-land-mdpi")
public class StartApp {

    @Test
    public void start() throws Exception {
        startServer();

        AppStart start = new AppStart();
        Activity activity = start.open();
        for (String line : start.getLog()) {
            System.out.println("[start] " + line);
        }
        if (activity == null) {
            System.out.println("[start] no screen: the launcher activity is not in the build yet");
            return;
        }
        File png = new File("target/start/" + activity.getClass().getSimpleName() + ".png");
        AppStart.writePng(activity, png);
        System.out.println("[start] screen: " + activity.getClass().getName());
        for (String text : AppStart.shownTexts(activity)) {
            System.out.println("[start]   text: " + text);
        }
        System.out.println("[start] picture: " + png.getPath());
    }

    /**
     * Starts the stand-in back office server (stubs/backoffice) on a free port of 127.0.0.1 and
     * points the app's base URL setting at it, before the app starts.
     */
    private void startServer() {
        BackOfficeServer server = BackOfficeServer.start(0);
        ApiConfig.setBaseUrl(server.baseUrl());
        System.out.println("[start] back office: " + server.baseUrl());
    }
}
