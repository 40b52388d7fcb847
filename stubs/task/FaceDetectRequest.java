// Stand-in for the offline face SDK's detect request: the image in, the faces out (native SDK, not served).
package task;

import android.graphics.Bitmap;

import java.util.List;

import model.FaceLocation;

public class FaceDetectRequest {
    public final Bitmap bitmap;
    public final List<FaceLocation> locations;
    public final int maxFaces;
    public final float probThreshold;
    public final int minFaceSize;
    public final int qualityControl;
    public int errorCode = -1;

    public FaceDetectRequest(Bitmap bitmap, List<FaceLocation> locations, int maxFaces, float probThreshold, int minFaceSize, int qualityControl) {
        this.bitmap = bitmap;
        this.locations = locations;
        this.maxFaces = maxFaces;
        this.probThreshold = probThreshold;
        this.minFaceSize = minFaceSize;
        this.qualityControl = qualityControl;
    }

    public int getErrorCode() {
        return errorCode;
    }
}
