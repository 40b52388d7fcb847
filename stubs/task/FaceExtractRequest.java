// Stand-in for the offline face SDK's feature request: the image in, features with faces out (native SDK, not served).
package task;

import android.graphics.Bitmap;

import java.util.List;

import model.FeatureWithLocation;

public class FaceExtractRequest {
    public final Bitmap bitmap;
    public final List<FeatureWithLocation> features;
    public final int maxFaces;
    public final float probThreshold;
    public final int minFaceSize;
    public final int qualityControl;
    public int errorCode = -1;

    public FaceExtractRequest(Bitmap bitmap, List<FeatureWithLocation> features, int maxFaces, float probThreshold, int minFaceSize, int qualityControl) {
        this.bitmap = bitmap;
        this.features = features;
        this.maxFaces = maxFaces;
        this.probThreshold = probThreshold;
        this.minFaceSize = minFaceSize;
        this.qualityControl = qualityControl;
    }

    public int getErrorCode() {
        return errorCode;
    }
}
