package app.res;

import android.os.Build;

import java.util.Locale;

/** Wrapper of the offline face SDK; one instance for the app. */
public class FaceRecognitionManager {

    public static final FaceRecognitionManager INSTANCE = new FaceRecognitionManager();

    private FaceRecognitionManager() {
    }

    /** True on RK3568 boards, whose NPU/GPU the face SDK can use. */
    public boolean isRk3568Device() {
        String board = (Build.HARDWARE + " " + Build.BOARD + " " + Build.PRODUCT).toLowerCase(Locale.ROOT);
        return board.contains("rk3568");
    }
}
