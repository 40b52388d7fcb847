// Stand-in for the offline face SDK's 1:N search request: the image in, the best customer out (native SDK, not served).
package task;

import android.graphics.Bitmap;

public class FaceRecognizeRequest {
    public final Bitmap bitmap;
    public final String name;
    public final boolean updateInfo;
    public long customerUid;
    public int errorCode = -1;

    public FaceRecognizeRequest(Bitmap bitmap, String name, boolean updateInfo) {
        this.bitmap = bitmap;
        this.name = name;
        this.updateInfo = updateInfo;
    }

    public long getCustomerUid() {
        return customerUid;
    }

    public int getErrorCode() {
        return errorCode;
    }
}
