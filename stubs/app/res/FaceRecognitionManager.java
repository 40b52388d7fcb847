// Stand-in for the app's wrapper of the native offline face SDK (libFAIRecognizer, not served). It
// loads when the model's library file for the device's ABI is on disk, keeps the pushed features in
// memory, finds "a face" as the box of pixels that differ from the image's corner colour, and uses
// the box's 4x4 grey means as its feature; a search answers the nearest pushed feature.
package app.res;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Build;

import java.io.File;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import face.FaceRecognizerConfig;
import model.FaceFeature;
import model.FaceLocation;
import model.FeatureWithLocation;
import task.FaceDetectRequest;
import task.FaceExtractRequest;
import task.FaceRecognizeRequest;

/** Wrapper of the offline face SDK; one instance for the app. */
public class FaceRecognitionManager {

    public static final FaceRecognitionManager INSTANCE = new FaceRecognitionManager();
    private static final String LIB_VERSION = "1001";
    private static final int MATCH_DISTANCE = 16;

    private final Map<Long, byte[]> features = new ConcurrentHashMap<>();
    private volatile boolean initializing;
    private volatile boolean loaded;
    private String modelVersion;

    private FaceRecognitionManager() {
    }

    /** True on RK3568 boards, whose NPU/GPU the face SDK can use. */
    public boolean isRk3568Device() {
        String board = (Build.HARDWARE + " " + Build.BOARD + " " + Build.PRODUCT).toLowerCase(Locale.ROOT);
        return board.contains("rk3568");
    }

    public boolean isInitializing() {
        return initializing;
    }

    public String getModelVersion() {
        return modelVersion;
    }

    public String getLibVersion() {
        return loaded ? LIB_VERSION : null;
    }

    public void initialize(Context context, FaceRecognizerConfig config, FaceInitListener listener) {
        initializing = true;
        String lib = config.getFaceNativeLibPath();
        if (lib.isEmpty()) {
            initializing = false;
            listener.error("no face library for ABI " + Build.CPU_ABI);
        } else if (!new File(lib).isFile()) {
            initializing = false;
            listener.mooelNotExist(config);
        } else {
            modelVersion = config.getModelZipName().replace(".zip", "");
            loaded = true;
            initializing = false;
            listener.success();
        }
    }

    public int pushFeatures(List<FaceFeature> list) {
        if (!loaded) {
            return -1;
        }
        for (FaceFeature f : list) {
            features.put(f.customerUid, f.feature);
        }
        return 0;
    }

    public void clearFeatures() {
        features.clear();
    }

    public void deleteFeature(String faceID) {
        features.remove(Long.parseLong(faceID));
    }

    public void detectFace(Context context, FaceDetectRequest request, FaceCallback callback) {
        FaceLocation loc = locate(request.bitmap, request.minFaceSize);
        if (loc != null) {
            request.locations.add(loc);
        }
        request.errorCode = loc == null ? -1 : loc.errorCode;
        callback.success();
    }

    public void extractFeature(Context context, FaceExtractRequest request, FaceCallback callback) {
        FaceLocation loc = locate(request.bitmap, request.minFaceSize);
        if (loc != null) {
            FeatureWithLocation f = new FeatureWithLocation();
            f.location = loc;
            f.feature = feature(request.bitmap, loc);
            request.features.add(f);
        }
        request.errorCode = loc == null ? -1 : loc.errorCode;
        callback.success();
    }

    public void recognize(Context context, FaceRecognizeRequest request, FaceCallback callback) {
        FaceLocation loc = locate(request.bitmap, 0);
        if (loc == null) {
            callback.error("no face");
            return;
        }
        byte[] probe = feature(request.bitmap, loc);
        long best = 0;
        int bestDistance = Integer.MAX_VALUE;
        for (Map.Entry<Long, byte[]> e : features.entrySet()) {
            int d = 0;
            for (int i = 0; i < probe.length && i < e.getValue().length; i++) {
                d += Math.abs((probe[i] & 0xff) - (e.getValue()[i] & 0xff));
            }
            d /= probe.length;
            if (d < bestDistance) {
                bestDistance = d;
                best = e.getKey();
            }
        }
        if (bestDistance > MATCH_DISTANCE) {
            request.errorCode = 1;
            callback.error("no matching customer");
            return;
        }
        request.customerUid = best;
        request.errorCode = 0;
        callback.success();
    }

    public void release() {
        features.clear();
        loaded = false;
    }

    private static FaceLocation locate(Bitmap bitmap, int minFaceSize) {
        int bg = bitmap.getPixel(0, 0);
        int left = bitmap.getWidth(), top = bitmap.getHeight(), right = -1, bottom = -1;
        for (int y = 0; y < bitmap.getHeight(); y++) {
            for (int x = 0; x < bitmap.getWidth(); x++) {
                if (bitmap.getPixel(x, y) != bg) {
                    left = Math.min(left, x);
                    right = Math.max(right, x);
                    top = Math.min(top, y);
                    bottom = Math.max(bottom, y);
                }
            }
        }
        if (right < 0) {
            return null;
        }
        FaceLocation loc = new FaceLocation();
        loc.width = right - left + 1;
        loc.height = bottom - top + 1;
        loc.centerX = (left + right) / 2f;
        loc.centerY = (top + bottom) / 2f;
        loc.errorCode = Math.min(loc.width, loc.height) < minFaceSize ? FaceLocation.ERROR_TOO_SMALL : 0;
        return loc;
    }

    private static byte[] feature(Bitmap bitmap, FaceLocation loc) {
        byte[] out = new byte[16];
        int left = (int) (loc.centerX - loc.width / 2 + 0.5f), top = (int) (loc.centerY - loc.height / 2 + 0.5f);
        for (int cell = 0; cell < 16; cell++) {
            int x0 = left + (int) (loc.width * (cell % 4) / 4), x1 = left + (int) (loc.width * (cell % 4 + 1) / 4);
            int y0 = top + (int) (loc.height * (cell / 4) / 4), y1 = top + (int) (loc.height * (cell / 4 + 1) / 4);
            long sum = 0;
            int n = 0;
            for (int y = y0; y < Math.max(y1, y0 + 1); y++) {
                for (int x = x0; x < Math.max(x1, x0 + 1); x++) {
                    int c = bitmap.getPixel(Math.min(x, bitmap.getWidth() - 1), Math.min(y, bitmap.getHeight() - 1));
                    sum += (Color.red(c) + Color.green(c) + Color.blue(c)) / 3;
                    n++;
                }
            }
            out[cell] = (byte) (sum / n);
        }
        return out;
    }
}
