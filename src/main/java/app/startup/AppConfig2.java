/*
 * Holds the print-side configuration as public static fields: the printer lists, connection
 * addresses and ports, paper and label sizes, and the switches for what receipts and labels show.
 * The class has no instances and no logic, so any code reads or writes these values directly and
 * sees the last assignment. Fields with an initial value here keep it until something overwrites
 * it, such as 80mm paper, 8 KB buffer, 4 KB chunks, 8 feed lines, 40×30 mm labels with a 2 mm gap,
 * and one copy. The rest start as null, 0 or false, and the lists start as empty ArrayLists.
 */
package app.startup;

import android.content.Context;

import com.clj.fastble.BleManager;
import com.google.gson.Gson;

import app.printer.PrintTypeDao;
import app.printer.PrinterManager;

import cn.valririo.www.mo.BleDeviceExt;
import cn.valririo.www.mo.LocalUserPrinter;
import cn.valririo.www.mo.SdkUsbInfo;
import cn.valririo.www.mo.ValririoAccount;
import cn.valririo.www.app.FlavorConfig;

import java.util.ArrayList;
import java.util.List;

import printcore.PrintHost;

/**
 * Configuration the print side reads, filled by PrinterStartup.initConfig from the app's state.
 */
public class AppConfig2 {
    /**
     * Null until some caller assigns it; nothing in this class sets it.
     */
    public static Context context;
    /**
     * One Gson instance built when the class loads and shared by every reader of this field.
     */
    public static Gson jsonParser = new Gson();
    /** 调试模式：打印内容写日志 */
    public static boolean debug;
    /** 界面语言，如 zh_CN、zh_TW */
    public static String language = "zh_CN";
    /** 本包的配置 */
    public static FlavorConfig baseInfo;
    /** 已登录的门店账号 */
    public static ValririoAccount loginInfo;
    /**
     * The login, path and server fields below start as null, and industry and serverPort start at
     * 0, until they are assigned.
     */
    public static String account;
    public static String password;
    public static String rootPath;
    public static int industry;
    public static String printPath;
    public static String serverUrl;
    public static int serverPort;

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
    /** 本机的标签、厨房打印机设置 */
    public static List<LocalUserPrinter> labelSettings = new ArrayList<>();
    public static List<LocalUserPrinter> kitchenSettings = new ArrayList<>();
    /** 价签打印机设置 */
    public static LocalUserPrinter priceLabelConfig;
    /** 本机登记的蓝牙设备（RFID 标签机等） */
    public static List<BleDeviceExt> bleDeviceExts = new ArrayList<>();
    /** 低功耗蓝牙标签机的连接，未开蓝牙时为 null */
    public static BleManager bleManager;
    /** 本机登记及已连接的 USB 打印机 */
    public static List<SdkUsbInfo> usbInfos = new ArrayList<>();
    /** 打印机以外的外接USB设备 */
    public static List<SdkUsbInfo> extraDevices = new ArrayList<>();
    /** 云小票机用大字体（每行 32 字）：收银、配送、门店打印机 */
    public static boolean useWideReceipt;
    public static boolean useWideDelivery;
    public static boolean useWideUser;
    /** 串口标签机的波特率 */
    public static int labelBaudRate = 9600;
    /** USB 小票机发送备用缓冲区 */
    public static boolean useAltBuffer;
    /** 本机能否作USB主机连接打印机 */
    public static boolean usbStatus;
    /** 运行时的开关位 */
    public static int runtimeFlag;
    /** 小票打印机地址（设置中的打印机 IP） */
    public static String printerIp;
    /**
     * Four kitchen address fields and four kitchen type fields, paired by suffix in name only; the
     * addresses start null and the types 0.
     */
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

    /** 打印速度（每秒行数），Integer.MAX_VALUE 为不限速 */
    public static int printSpeed = Integer.MAX_VALUE;
    /** 串口小票、标签打印机的波特率 */
    public static int baudrate;
    /**
     * A separate field from labelBaudRate above: that one starts at 9600, while this one and
     * baudrate start at 0.
     */
    public static int labelBaudrate;
    public static boolean beepEnabled;
    /**
     * Copy counts start at 1, not 0.
     */
    public static int ticketCopies = 1;
    public static int kitchenCopies = 1;
    /** 打印小票后开钱箱 */
    public static boolean openCashBox;
    /** 0：小票打印机也打标签 */
    public static int labelPrinterMode;
    /** 标签反向打印 */
    public static boolean labelDirection;
    /** 标签纸宽、高、间距及偏移，单位 mm */
    public static int labelWidth;
    public static int labelHeight;
    public static int labelGap;
    public static int labelOffsetX;
    public static int labelOffsetY;
    /** 标签打印内容的前四项开关 */
    public static boolean firstLabelSetting;
    public static boolean secondLabelSetting;
    public static boolean thirdLabelSetting;
    public static boolean fourthLabelSetting;
    /** 0：厨房单由小票打印机打印 */
    public static int kitchenPrintMode;
    /**
     * Every receipt content switch below starts as false until it is set.
     */
    public static boolean printLogo;
    public static boolean printQrCode;
    public static boolean mergeTickets;
    public static boolean showBarcode;
    public static boolean showQrCode;
    public static boolean showLogo;
    public static boolean printTotal;
    public static boolean printDiscount;
    public static boolean printRemark;
    public static boolean printCustomer;
    /**
     * Starts at 1f, unlike the numeric fields near it, which start at 0.
     */
    public static float fontScale = 1f;
    public static int kitchenFontSize;
    public static boolean kitchenBold;
    public static boolean kitchenSplit;
    public static boolean kitchenBeep;
    public static boolean kitchenMerge;
    public static boolean kitchenShowPrice;
    public static boolean labelShowPrice;
    public static int barcodeMode;
    public static boolean labelShowName;
    public static boolean labelShowDate;
    /**
     * Starts at 1 like the ticket and kitchen copy counts.
     */
    public static int labelCopies = 1;
    public static boolean labelShowBarcode;
    public static boolean labelShowUnit;
    public static boolean labelShowSpec;
    public static boolean labelShowShop;
    public static boolean labelShowTime;
    public static boolean labelShowRemark;
    /**
     * Printer width and the label template id, version, rotation and name start at 0 or null until
     * a template is loaded into them.
     */
    public static int printerWidth;
    public static long labelTemplateId;
    public static int labelTemplateVersion;
    public static String labelTemplateName;
    public static int labelRotate;
    public static boolean labelMirror;
    public static boolean cashDrawerByPin;
    /** 部分机型不上报打印机设备事件 */
    public static boolean skipDeviceEvents;
    /**
     * Two independent flags, both false at first.
     */
    public static boolean isSlaveMode;
    public static boolean isMasterMode;
    /** 本机可打印（非只由主机打印） */
    public static boolean canPrintLocally = true;
    /**
     * These channel and model flags start as false; canPrintLocally above is the only one in this
     * group that starts true.
     */
    public static boolean isErpChannel;
    public static boolean isVendingModel;
    public static boolean isSelfService;
    /** 用机器自带的打印 SDK */
    public static boolean useDeviceSdk;
    public static boolean useAltCashBox;
}
