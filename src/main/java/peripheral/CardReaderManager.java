package peripheral;

import log.AppLog;

/**
 * Listens to the card reader for the screen in front: a screen starts it when it comes to the front
 * and stops it when it leaves, so card input goes to one screen at a time.
 */
public class CardReaderManager {
    private static final CardReaderManager instance = new CardReaderManager();

    private boolean listening;
    private int readerId;

    public static CardReaderManager getInstance() {
        return instance;
    }

    public synchronized void start() {
        if (!listening) {
            listening = true;
            AppLog.info("CardReaderManager", "listening");
        }
    }

    public synchronized void stop() {
        if (listening) {
            listening = false;
            AppLog.info("CardReaderManager", "stopped");
        }
    }

    /**
     * The screen in front turns the reader on with its reader id.
     */
    public synchronized void enable(int readerId) {
        this.readerId = readerId;
        start();
    }

    public synchronized void disable(int readerId) {
        this.readerId = readerId;
        stop();
    }
}
