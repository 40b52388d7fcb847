/*
 * Funnels every logging call, under whichever of its many names, into the private print helper;
 * variants taking an argument array go through format first to fill place holders. print falls
 * back to TAG when the tag is null or empty, appends any stack trace, and writes one entry through
 * Log.println at the given priority. Instance wraps the same static methods for callers that pass
 * a logger object around.
 */
package log;

import android.util.Log;

/**
 * The app's logger: every call goes to android.util.Log. Messages may hold "{}" place holders,
 * filled in turn by the arguments; arguments left over are appended, a Throwable left last is
 * logged with its stack trace.
 */
public class AppLog {

    private static final String TAG = "AppLog";

    /** The same logger as an object, for code that holds a logger instance. */
    public static final Instance logger = new Instance();

    public static class Instance {
        public void info(String msg) { AppLog.info(msg); }
        public void info(String tag, String msg) { AppLog.info(tag, msg); }
        public void debug(String msg) { AppLog.debug(msg); }
        /**
         * Uses no place holders: the values are appended as a list, so debug("x", 1, 2) logs "x
         * [1, 2]".
         */
        public void debug(String msg, Object... values) { AppLog.debug(msg + " " + java.util.Arrays.toString(values)); }
        public void error(String msg) { AppLog.print(Log.ERROR, TAG, msg, null); }
        public void log(String msg) { AppLog.log(msg); }
    }

    public static void i(String msg) { print(Log.INFO, TAG, msg, null); }
    public static void info(String msg) { print(Log.INFO, TAG, msg, null); }
    public static void logInfo(String msg) { print(Log.INFO, TAG, msg, null); }
    public static void record(String msg) { print(Log.INFO, TAG, msg, null); }
    public static void log(String msg) { print(Log.INFO, TAG, msg, null); }
    public static void debug(String msg) { print(Log.DEBUG, TAG, msg, null); }
    public static void logDebug(String msg) { print(Log.DEBUG, TAG, msg, null); }

    public static void info(String tag, String msg, Object... args) { format(Log.INFO, tag, msg, args); }
    /**
     * String.valueOf turns a null exception message into the text null, and the trace still
     * follows.
     */
    public static void info(String tag, Throwable e) { print(Log.INFO, tag, String.valueOf(e.getMessage()), e); }
    public static void debug(String tag, String msg, Object... args) { format(Log.DEBUG, tag, msg, args); }
    public static void warn(String tag, String msg, Object... args) { format(Log.WARN, tag, msg, args); }
    public static void error(String tag, String msg, Object... args) { format(Log.ERROR, tag, msg, args); }
    public static void error(Throwable e) { print(Log.ERROR, TAG, String.valueOf(e.getMessage()), e); }

    public static void d(String tag, Object msg) { print(Log.DEBUG, tag, String.valueOf(msg), null); }
    public static void dFormat(String tag, String msg, Object... args) { format(Log.DEBUG, tag, msg, args); }
    public static void debugFormat(String tag, String msg, Object... args) { format(Log.DEBUG, tag, msg, args); }
    public static void debugWithTag(String tag, String msg) { print(Log.DEBUG, tag, msg, null); }
    public static void logDebug(String tag, String msg) { print(Log.DEBUG, tag, msg, null); }
    public static void infoWithTag(String tag, String msg) { print(Log.INFO, tag, msg, null); }
    public static void logInfo(String tag, String msg) { print(Log.INFO, tag, msg, null); }
    public static void log(String tag, String msg) { print(Log.INFO, tag, msg, null); }
    public static void logWithTag(String tag, String msg) { print(Log.INFO, tag, msg, null); }
    public static void logAll(String tag, String msg) { print(Log.INFO, tag, msg, null); }
    public static void printLog(String tag, String msg) { print(Log.INFO, tag, msg, null); }
    /**
     * Message and value are joined with no separator, so tagged(t, "n=", 5) logs "n=5".
     */
    public static void tagged(String tag, String msg, Object value) { print(Log.INFO, tag, msg + value, null); }

    /** A label followed by its value. */
    public static void infoValue(String label, Object value) { print(Log.INFO, TAG, label + value, null); }
    public static void logValues(String label, Object value) { print(Log.INFO, TAG, label + value, null); }

    /**
     * Fills each {} with the next argument, then appends any arguments left over. With "a {} b {}"
     * and the arguments 1, 2, 3 and an exception, the text becomes "a 1 b 23" and the exception is
     * logged as a trace.
     */
    private static void format(int priority, String tag, String msg, Object[] args) {
        StringBuilder sb = new StringBuilder();
        int used = 0;
        int from = 0;
        String text = String.valueOf(msg);
        int at;
        // Stops when either the arguments or the place holders run out; any extra {} stay in the
        // text as written.
        while (used < args.length && (at = text.indexOf("{}", from)) >= 0) {
            sb.append(text, from, at).append(args[used++]);
            from = at + 2;
        }
        sb.append(text.substring(from));
        Throwable error = null;
        // A Throwable counts as the error only when it is last and was not used by a place holder;
        // otherwise it is appended through its toString.
        for (int k = used; k < args.length; k++) {
            if (k == args.length - 1 && args[k] instanceof Throwable) error = (Throwable) args[k];
            else sb.append(args[k]);
        }
        print(priority, tag, sb.toString(), error);
    }

    private static void print(int priority, String tag, String msg, Throwable error) {
        // The trace goes into the same entry after a newline rather than into a separate log call.
        if (error != null) msg = msg + '\n' + Log.getStackTraceString(error);
        Log.println(priority, tag == null || tag.isEmpty() ? TAG : tag, String.valueOf(msg));
    }
}
