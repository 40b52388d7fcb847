package model;

/** Settings shared by the steps of one archive task. */
public class SessionHelper {
    private final int bufferSize;

    public SessionHelper(int bufferSize) {
        this.bufferSize = bufferSize;
    }

    public int getBufferSize() {
        return bufferSize;
    }
}
