/*
 * Bundles a zzmh value, a k8_2 value and an int flags value into final fields. The constructor
 * sets them once, so the three travel as one object.
 */
package cytatec;

import com.google.android.gms.internal.mlkit_vision_face_bundled.k8_2;
import com.google.android.gms.internal.mlkit_vision_face_bundled.zzmh;

public final class FaceDetectionHolder {
    // Holder class
    public final zzmh detectorOptions;

    public final k8_2 modelInfo;

    public final int flags;

    /**
     * Stores the arguments as given; none of them is checked for null.
     */
    public FaceDetectionHolder(
            zzmh detectorOptions, k8_2 modelInfo, int flags) {
        this.detectorOptions = detectorOptions;
        this.modelInfo = modelInfo;
        this.flags = flags;
    }
}
