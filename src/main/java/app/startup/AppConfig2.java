package app.startup;

import android.content.Context;

import com.google.gson.Gson;

import app.printer.PrintTypeDao;
import app.printer.PrinterManager;

import cn.valririo.www.mo.LocalUserPrinter;

import java.util.ArrayList;
import java.util.List;

import printcore.PrintHost;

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

    /** 应用的打印机：小票打印机及作业分发 */
    public static PrinterManager printerManager = new PrinterManager();
    /** 各打印机接收的作业类型，由 printHost 的路由得出 */
    public static PrintTypeDao printTypeDao = new PrintTypeDao();
    /** PrinterStartup.initConfig 首次运行时装入 */
    public static PrintHost printHost;
    /** 门店打印机（后台设置的打印机及其在本机的地址） */
    public static List<LocalUserPrinter> localUserPrinters = new ArrayList<>();
    /** 默认打印机，uid 为 10000 */
    public static LocalUserPrinter defaultPrinter;
    /** 小票打印机地址（设置中的打印机 IP） */
    public static String printerIp;
    public static String kitchenIp;
    public static String kitchenIp1;
    public static String kitchenIp2;
    public static String kitchenIp3;
    public static int kitchenType;
    public static int kitchenType1;
    public static int kitchenType2;
    public static int kitchenType3;
    /** 打印缓冲区大小，单位 KB */
    public static int bufferSizeKb = 8;
    /** 网络打印每次发送的大小，单位 KB */
    public static int sendChunkKb = 4;
    /** 纸宽：58mm、80mm */
    public static String paperSize = "80mm";
    /** 小票模板：58mm、80mm、110mm、针式基础模板 */
    public static String receiptTemplate = "80mm";
    /** 打印结束后走纸行数 */
    public static int feedLength = 8;
    /** 打印结束后切纸 */
    public static boolean cutPaper = true;
    /** 标签纸默认宽、高、间距，单位 mm */
    public static int defaultLabelWidth = 40;
    public static int defaultLabelHeight = 30;
    public static int defaultLabelGap = 2;
    /** 标签打印后默认切纸 */
    public static boolean defaultCutEnabled = false;
}
