package app.res;

/** Answer of a face check from a camera frame: identified or not, with the message to show. */
public interface IdentifyCallback {
    void onIdentified(boolean success, String msg);

    /** The face session ends. */
    void finish();
}
