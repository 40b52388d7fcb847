package report;

import log.AppLog;

/**
 * Records what happened on the way to a fault (start steps, registrations, data problems) under one
 * tag in the app log, so a fault report can be traced; errors are written at error level.
 */
public class ErrorReporter {
    private static final String TAG = "ErrorReporter";
    private static final ErrorReporter instance = new ErrorReporter();

    public static ErrorReporter getInstance() {
        return instance;
    }

    public void record(String msg) {
        AppLog.infoWithTag(TAG, msg);
    }

    public void record(String tag, String msg) {
        AppLog.infoWithTag(TAG, tag + msg);
    }

    public void report(String... parts) {
        record(String.join("", parts));
    }

    public void info(String msg) {
        record(msg);
    }

    public void log(String msg) {
        record(msg);
    }

    public void reportError(String msg) {
        AppLog.error(TAG, msg);
    }

    public void reportException(String msg) {
        reportError(msg);
    }
}
