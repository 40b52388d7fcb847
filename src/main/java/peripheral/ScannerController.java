package peripheral;

import log.AppLog;

/**
 * The built-in scan head: the screen in front opens it at its scan level and closes it when it
 * leaves.
 */
public class ScannerController {
    public synchronized void open(int level) {
        AppLog.info("ScannerController", "open " + level);
    }

    public synchronized void close(int level) {
        AppLog.info("ScannerController", "close " + level);
    }
}
