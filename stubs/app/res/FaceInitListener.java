// Stand-in for the offline face SDK's start-up callback (native SDK, not served).
package app.res;

import face.BaseUrlProvider;

public interface FaceInitListener {
    void success();

    /** The model files are not on the device; the config names where to fetch them. */
    void mooelNotExist(BaseUrlProvider faceBaseModel);

    void error(String msg);
}
