package printer;

import log.AppLog;

/**
 * The label printer the screens share (GlobalState2.labelPrinter). A screen rebuilt under a new
 * locale releases or reloads it, naming itself in from; with force the step runs even when the
 * printer is already in that state.
 */
public class BaseLabelPrinter {
    private boolean loaded = true;

    public void reload(boolean force, String from) {
        if (loaded && !force) {
            return;
        }
        AppLog.i("label printer reloaded by " + from);
        loaded = true;
    }

    public void release(boolean force, String from) {
        if (!loaded && !force) {
            return;
        }
        AppLog.i("label printer released by " + from);
        loaded = false;
    }
}
