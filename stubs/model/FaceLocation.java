// Stand-in for the offline face SDK's found face: box centre and size, quality result (native SDK, not served).
package model;

public class FaceLocation {
    public static final int ERROR_TOO_SMALL = 1;

    public float width;
    public float height;
    public float centerX;
    public float centerY;
    public int errorCode;

    public String getErrorMessage(int errorCode) {
        return errorCode == ERROR_TOO_SMALL ? "face too small" : "face quality error " + errorCode;
    }
}
