// Stand-in for ML Kit's bundled face detector's renamed detector-options type (not served under
// this name); FaceDetectionHolder only carries it.
package com.google.android.gms.internal.mlkit_vision_face_bundled;

public class zzmh {
}
