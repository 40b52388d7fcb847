/*
 * Keeps the booking pad's configuration as static fields: fixed build constants, and mutable
 * values that other code reads and sets. The flavor predicates test the constant flavor string.
 * applyConfig only sets databaseInitialized, while clearAccountConfig, resetState and loadDefaults
 * each restore their own small group of fields. None of these three touches the printing or label
 * fields, which keep whatever value was last written.
 */
package app.startup;

import java.util.ArrayList;

import cn.valririo.www.vo.PrinterSpec;
import cn.valririo.www.vo.SdkLabelPrintingTemplate;

/**
 * Build and run-time configuration of the booking pad, read everywhere as static fields. The
 * build's flavour decides the predicates below; account-bound values are set at sign-in and
 * cleared again by clearAccountConfig / resetState.
 */
public class AppConfig {
    /** 产品渠道（打包flavor） */
    public static final String flavor = "Valririo";
    /** 客户端版本名，版本检查时发 android_pos_pad_{editionName} */
    public static final String editionName = "Booking";
    /** 注册来源 android_pos_{sourceName} */
    public static final String sourceName = "pad_booking";
    public static final String company = "valririo";
    /** 贴牌公司名和电话，为空时用本公司协议页 */
    public static final String companyName = "";
    /**
     * Both company fields are empty in this build, so the agreement page falls back to the
     * company's own, as the comment above says.
     */
    public static final String telephone = "";

    /** 定制包：部分默认设置不同 */
    public static final boolean customBuild = false;

    // 串口默认值
    public static final String defaultPrinterPort = "/dev/ttyS1";
    /**
     * The serial device defaults are fixed paths; only the self-sale box port below has a mutable
     * counterpart.
     */
    public static final String defaultLabelPrinterPort = "/dev/ttyS3";
    public static final String defaultLedPort = "/dev/ttyS2";
    public static final String defaultScalePort = "/dev/ttyS4";
    public static final String defaultScaleType = "0";
    public static final String defaultSelfRetailBoxPort = "/dev/ttyS0";
    /**
     * Starts equal to defaultSelfRetailBoxPort but can be changed at run time, while that constant
     * keeps the first path.
     */
    public static String selfSaleBoxPort = "/dev/ttyS0";

    /** 0：收银模式，只有这个模式会锁屏 */
    public static int appMode = 0;
    /** 网络模式：0/1 在线，2-4 局域网/离线 */
    public static int networkMode = 0;
    /** 默认登录方式，1：工号登录 */
    public static int defaultLoginMode = 0;
    /** 1：数字键盘 */
    public static int keyboardType = 0;
    /** 交班方式：0、4 交班时打印交班单 */
    public static int logoutType = 0;
    public static int keyScaleMode = 0;
    /** 批次出库顺序：0 入库顺序，1 到期日，2 生产日期，3 记录时间 */
    public static int batchOrderType = 0;

    /** 行业，-1 表示尚未选择 */
    public static int industryCode = -1;
    /**
     * Belongs with industryCode: clearAccountConfig returns the pair to -1 and 0, the unchosen
     * state.
     */
    public static int industryPosition = 0;

    /** 主界面模式：true 菜单模式，false 扫码模式 */
    public static boolean isMenuMode = true;
    /**
     * mainMenuMode and mainBarMenuStyle start at false and 4, the same values loadDefaults writes
     * back.
     */
    public static boolean mainMenuMode = false;
    public static int mainBarMenuStyle = 4;

    /** 主题色 0、1、2、8888 */
    public static int themeColor = 0;
    /**
     * loadDefaults puts this back to false together with themeColor 0 and isMenuMode true.
     */
    public static boolean nightMode = false;

    /** 无操作多少毫秒后锁屏，0 不锁屏 */
    public static int lockScreenTime = 0;
    public static int payMode = 0;

    /** 系统时间与服务器不一致时仍可继续登录 */
    public static boolean timeErrorGoOn = false;
    /**
     * Account-bound: clearAccountConfig sets childStore back to false at sign-out.
     */
    public static boolean childStore = false;
    public static boolean skipRestoreCheck = false;
    /**
     * resetState clears this flag along with funInfo and modeLevel, which both go back to 0.
     */
    public static boolean hasSeenFirstRun = false;
    public static boolean cashierNavigatorEnabled = false;
    /**
     * Per-account switch, separate from isVip2400Version, which depends only on the flavor
     * constant, so the two can differ.
     */
    public static boolean vip2400Enabled = false;
    public static int funInfo = 0;
    public static int modeLevel = 0;
    public static int scaleDigit = 2;
    public static boolean scaleContinueMode = false;
    public static int scaleDeviceType = 0;
    public static boolean authCheckEnabled = false;
    public static boolean isWalmart = false;

    /** 同一时段同一桌台不可重复预订 */
    public static boolean banSameSession = true;

    public static boolean onlineOrderDisabled = true;
    public static boolean posBrandNoRule = false;
    public static boolean handoverEnabled = true;
    public static boolean useGuider = true;
    public static boolean skipCameraCheck = true;
    public static int replenishTicketMode = 0;

    // 打印设置，PrinterStartup.initConfig 复制给打印模块（AppConfig2）
    /** 0 单机，1 主机，3 从机，4 局域网 */
    public static int workMode = 0;
    public static int hostCount = 0;
    /** 由主机代打厨房单 */
    public static boolean remotePrint = false;
    public static boolean isErp = false;
    public static boolean cashDrawerByPin = false;
    public static int printerWidth = 0;
    public static boolean mergeTickets = false;
    public static boolean showBarcode = false;
    public static boolean showQrCode = false;
    public static boolean showLogo = true;
    /**
     * The receipt sections total, discount, remark and customer all start switched on.
     */
    public static boolean printTotal = true;
    public static boolean printDiscount = true;
    public static boolean printRemark = true;
    public static boolean printCustomer = true;
    public static int kitchenFontSize = 0;
    /**
     * Every kitchen ticket switch from bold through price display starts off.
     */
    public static boolean kitchenBold = false;
    public static boolean kitchenSplit = false;
    public static boolean kitchenBeep = false;
    public static boolean kitchenMerge = false;
    public static boolean kitchenShowPrice = false;
    public static int barcodeMode = 0;
    public static int labelCopyIndex = 0;
    /**
     * Labels start by showing price, name, date and barcode, while unit, spec, shop, time and
     * remark start hidden.
     */
    public static boolean labelShowPrice = true;
    public static boolean labelShowName = true;
    public static boolean labelShowDate = true;
    public static boolean labelShowBarcode = true;
    public static boolean labelShowUnit = false;
    public static boolean labelShowSpec = false;
    public static boolean labelShowShop = false;
    public static boolean labelShowTime = false;
    public static boolean labelShowRemark = false;
    public static long labelTemplateId = 0;
    public static int labelTemplateVersion = 0;
    public static String labelTemplateName = "";
    public static int labelRotate = 0;
    public static boolean labelMirror = false;
    // 厨打
    /** 后台设置的厨打模板（58mm 用 template32）；为空时打按行排版的厨打单 */
    public static String defaultTemplate = "";
    /**
     * Both kitchen templates start empty, so the line-laid kitchen ticket is what prints until one
     * is set.
     */
    public static String template32 = "";
    /** 总厨打印机 / 分厨打印机（1-4 号）打整单（true）或一菜一单 */
    public static boolean mainPrintEnabled = true;
    /**
     * Starts true like mainPrintEnabled, so main and branch kitchen printers both begin with
     * whole-order tickets.
     */
    public static boolean otherPrintEnabled = true;
    /** 从机模式下厨打单商品倒序 */
    public static boolean reverseOrder = false;
    /** 模板厨打单打全部商品 */
    public static boolean printAllItems = true;
    /** 小票样式，6：延迟制作的商品可不打 */
    public static int ticketStyle = 0;
    /** 厨打单先响铃再打印 */
    public static boolean beepFirst = false;
    /** 打印机型号，JR2 多走一行 */
    public static String printerModel = "";
    /** 会员积分开启：充值小票打印积分 */
    public static boolean customerPointEnabled = false;
    /** 后台设置的台位小票模板：58mm（每行 32 字）用 small，其他纸宽用 large */
    public static String tableTemplateSmall = "";
    public static String tableTemplateLarge = "";
    /** 业态，5：美业（台位小票的标题为美业小票） */
    public static int businessType = 0;

    /** 标签作业的默认纸宽、纸高、间距（mm，BasePrintFormat 存在其 margin 字段里）及切纸 */
    public static int defaultTopMargin = 40;
    /**
     * Following the mapping above, defaultTopMargin holds the label width (40 mm), this field the
     * height (30 mm) and defaultLeftMargin the gap (2 mm).
     */
    public static int defaultBottomMargin = 30;
    public static int defaultLeftMargin = 2;
    /**
     * Labels are not cut unless this is turned on.
     */
    public static boolean defaultCutPaper = false;
    /** 商品标签（口味编码）模板，null 表示不打 */
    public static String itemTagTemplate;
    /** 标签纸规格 */
    public static PrinterSpec printerSpec = new PrinterSpec(0);
    /** 商品在二维码中的一行：商品小票、多品一签（#{商品名称} #{条码} #{数量} #{单价} #{总价}） */
    public static String qrProductFormat = "#{条码},#{数量},#{总价}";
    /**
     * Starts with the same line as qrProductFormat, so both put barcode, quantity and total price
     * in that order, separated by commas.
     */
    public static String qrLabelConfig = "#{条码},#{数量},#{总价}";

    /**
     * Set only by applyConfig and cleared only by resetState; isDatabaseInitialized is its only
     * reader in this class.
     */
    private static boolean databaseInitialized = false;

    public static boolean isRegisterEnabled() {
        // True in this build because customBuild is false; hideDefaultLoginHint returns the
        // opposite, false.
        return !customBuild;
    }

    public static boolean isForgetPasswordEnabled() {
        return !customBuild;
    }

    public static boolean isPasswordResetEnabled() {
        // Delegates, so the reset option follows the forgot-password rule.
        return isForgetPasswordEnabled();
    }

    /** 机器自带打印机、由其 SDK 打印的渠道包 */
    public static boolean isSdkPrinterDevice() {
        // Like the other flavor checks below, this compares the constant flavor, so with Valririo
        // it returns false.
        return "sdkPrinter".equals(flavor);
    }

    public static boolean isSortingVersion() {
        return "sorting".equals(flavor);
    }

    public static boolean isVip2400Version() {
        return "vip2400".equals(flavor);
    }

    /** 固定版本号的渠道包 */
    public static boolean isFixedVersion() {
        return "fixedVersion".equals(flavor);
    }

    public static boolean isKioskMode() {
        // Either of two flavor names counts as kiosk mode.
        return "selfSale".equals(flavor) || "kiosk".equals(flavor);
    }

    public static boolean isSelfOrderMode() {
        return "selfOrder".equals(flavor);
    }

    /** 注册时上传设备序列号 */
    public static boolean isClientDeviceEnabled() {
        // landi and landiERP must match exactly, while any flavor containing sunmi passes;
        // Valririo passes none of them.
        return "landi".equals(flavor) || "landiERP".equals(flavor) || flavor.contains("sunmi");
    }

    public static boolean shouldSendDeviceSn() {
        // Only delegates, so sending the serial follows isClientDeviceEnabled exactly.
        return isClientDeviceEnabled();
    }

    public static boolean hideDefaultLoginHint() {
        return customBuild;
    }

    public static boolean isDatabaseInitialized() {
        return databaseInitialized;
    }

    /**
     * Applies the cashier's session settings once signed in; the database is ready from here on.
     */
    public static void applyConfig() {
        // Only this flag changes here; nothing else in the class is touched.
        databaseInitialized = true;
    }

    /** 账号注销时清除账号相关配置 */
    public static void clearAccountConfig() {
        industryCode = -1;
        industryPosition = 0;
        childStore = false;
        vip2400Enabled = false;
    }

    /** 清除运行状态，回到未登录 */
    public static void resetState() {
        // With the flag false, isDatabaseInitialized reports false until applyConfig runs again.
        databaseInitialized = false;
        funInfo = 0;
        modeLevel = 0;
        hasSeenFirstRun = false;
    }

    /** 恢复默认显示设置 */
    public static void loadDefaults() {
        themeColor = 0;
        nightMode = false;
        isMenuMode = true;
        mainMenuMode = false;
        mainBarMenuStyle = 4;
    }

    /** 自助点餐的主菜单 */
    public static ArrayList<Integer> getSelfOrderMainMenus() {
        // Returns a new empty list on every call, so a caller can change it without affecting
        // later callers.
        return new ArrayList<>();
    }

    /** 行业的默认主菜单，预订平板无收银主菜单 */
    public static ArrayList<Integer> getDefaultMainMenus(int industryCode) {
        // Whatever industry code is passed, the result is a new empty list.
        return new ArrayList<>();
    }

    /** The X7 label printer: each item gets one label whatever its quantity. */
    public static boolean X7 = false;
    /** Web order items whose barcode matches no product still get a label. */
    public static boolean printUnmatchedWebItems = false;
    /** Print jobs write what they print to the error log. */
    public static boolean enablePrintLog = false;
    /** The label template of the order labels. */
    public static SdkLabelPrintingTemplate labelPrintTemplate = new SdkLabelPrintingTemplate();
    // 价签、商品码牌
    /** 价签模板，为空时不打价签 */
    public static cn.valririo.www.vo.SdkLabelPrintingTemplate labelTemplate;
    /** 称重商品的显示单位：weighingUnitType > 0 时用 weighingUnitText（如 斤、kg） */
    public static int weighingUnitType = 0;
    public static String weighingUnitText = "";
    /** 价签打印机：黑标纸、浓度、速度、间距（mm）、切纸 */
    public static boolean blackLineEnabled = false;
    /**
     * The label printer starts at density 4, speed 4 and a 2 mm gap, without black-mark paper or
     * cutting.
     */
    public static int density = 4;
    public static int speed = 4;
    public static int gap = 2;
    public static boolean cutEnabled = false;
    /** 码牌上称重条码的格式（见 BarcodeUtil），为空时用商品条码 */
    public static String barcodeFormat = "";
    /** 金额保留的小数位数 */
    public static int amountScale = 2;
    /** 多级会员价 */
    public static boolean multiLevelPrice = false;
    /** 后台设置的预结单模板（58mm 用 Narrow）；为空时只打标题 */
    public static String preTicketTemplateNarrow = "";
    /**
     * Both pre-ticket templates start empty, so only the title prints until the matching one is
     * set; Narrow serves 58mm paper.
     */
    public static String preTicketTemplateWide = "";
}
