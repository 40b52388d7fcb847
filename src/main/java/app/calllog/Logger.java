package app.calllog;

import android.util.Log;

/**
 * Logger of the call UI, with its own switches (CallUiManager turns it off at start).
 * Output goes to android.util.Log when both the log and the console switch are on.
 */
public class Logger {

    private static final Config CONFIG = new Config();

    public static Config getConfig() {
        return CONFIG;
    }

    public static void info(String tag, String msg) {
        print(Log.INFO, tag, msg);
    }

    public static void warn(String tag, String msg) {
        print(Log.WARN, tag, msg);
    }

    private static void print(int priority, String tag, String msg) {
        if (!CONFIG.logSwitch || !CONFIG.consoleSwitch) return;
        String t = CONFIG.globalTag.isEmpty() ? tag : CONFIG.globalTag;
        Log.println(priority, t, String.valueOf(msg));
    }

    public static class Config {
        boolean logSwitch = true;
        boolean consoleSwitch = true;
        String globalTag = "";
        String dir;
        boolean borderSwitch;
        int saveDays;

        public Config setLogSwitch(boolean on) { logSwitch = on; return this; }
        public Config setConsoleSwitch(boolean on) { consoleSwitch = on; return this; }
        public Config setGlobalTag(String tag) { globalTag = tag == null ? "" : tag; return this; }
        public Config setDir(String dir) { this.dir = dir; return this; }
        public Config setBorderSwitch(boolean on) { borderSwitch = on; return this; }
        public Config setSaveDays(int days) { saveDays = days; return this; }
    }
}
