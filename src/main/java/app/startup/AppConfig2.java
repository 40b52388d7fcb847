package app.startup;

import android.content.Context;

import com.google.gson.Gson;

/**
 * Configuration the print side reads, filled by PrinterStartup.initConfig from the app's state.
 */
public class AppConfig2 {
    public static Context context;
    public static Gson jsonParser = new Gson();
    /** 调试模式：打印内容写日志 */
    public static boolean debug;
    /** 界面语言，如 zh_CN、zh_TW */
    public static String language = "zh_CN";
    public static String account;
    public static String password;
    public static String rootPath;
    public static int industry;
}
