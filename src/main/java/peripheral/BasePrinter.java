package peripheral;

import log.AppLog;

/**
 * Listens to the printers' state for the screen in front: a screen starts it when it comes to the
 * front and stops it when it leaves.
 */
public class BasePrinter {
    private static final BasePrinter instance = new BasePrinter();

    private boolean listening;

    public static BasePrinter getInstance() {
        return instance;
    }

    public synchronized void start() {
        if (!listening) {
            listening = true;
            AppLog.info("BasePrinter", "listening");
        }
    }

    public synchronized void stop() {
        if (listening) {
            listening = false;
            AppLog.info("BasePrinter", "stopped");
        }
    }
}
