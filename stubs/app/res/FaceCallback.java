// Stand-in for the offline face SDK's result callback (native SDK, not served).
package app.res;

public interface FaceCallback {
    void success();

    void error(String msg);
}
