package app.startup;

import android.content.Context;
import android.content.pm.PackageManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Locale;

import app.base.ServiceLifecycle;
import app.settings.AppSettings;

import cn.valririo.www.mo.BelongerResponseModel;
import cn.valririo.www.mo.CashierData;
import cn.valririo.www.mo.SdkHandover;
import cn.valririo.www.mo.SdkUsbInfo;
import cn.valririo.www.mo.ValririoAccount;
import cashier.CashierHelper;
import cn.leapad.valririo.sync.entity.SyncProductAttributePackage;
import cn.leapad.valririo.sync.entity.SyncSecondScreenAD;
import cn.leapad.valririo.sync.entity.SyncUserOption;
import cn.valririo.www.otto.DeviceEvent;
import cn.valririo.www.vo.AllianceDistributeInfo;
import cn.valririo.www.vo.SdkCashier;
import cn.valririo.www.vo.SdkCustomerPayMethod;
import cn.valririo.www.vo.SdkGuider;
import cn.valririo.www.vo.SdkProductAttribute;
import cn.valririo.www.vo.SdkUser;
import peripheral.CardReaderManager;
import peripheral.ScannerController;
import printer.BaseLabelPrinter;
import service.SyncService;

/**
 * Run-time state of the app shared by every screen: the signed-in account and cashier session,
 * the pay codes of this build, the display density chosen in the settings.
 */
public class GlobalState2 {
    /** 本包支持的支付方式编码 */
    public static final List<Integer> payCodes = new ArrayList<>();
    public static final List<Integer> extraPayCodes = new ArrayList<>();

    /** 固定版本号，非空时代替安装包的版本名 */
    public static String versionName;
    /** 当前运行的版本名 */
    public static String currentVersion;

    /** 已登录的门店账号（同步数据所用的账号） */
    public static ValririoAccount loginAccount;
    /** 当前收银员的班次数据 */
    public static CashierData cashierData;
    /** 门店信息 */
    public static SdkUser sdkUser;
    /** 门店所属代理商，无则为 null */
    public static BelongerResponseModel belonger;
    /** 导购员 */
    public static List<SdkGuider> guiders = new ArrayList<>();
    /** 门店的支付方式 */
    public static List<SdkCustomerPayMethod> sdkCustomerPayMethods = new ArrayList<>();

    /** 组件初始化结果，null 表示仍在初始化，0 表示成功 */
    public static Integer componentInitCode;
    /** 组件开始初始化的时间 */
    public static long componentInitTime;
    /** 组件初始化失败的原因 */
    public static String componentInitError;

    /** 当前收银员的交班记录 */
    public static SdkHandover handover;
    /** 收银员登录时待处理的单据 */
    public static final List<Object> pendingList = new ArrayList<>();
    /** 收银员登录后的收银助手 */
    public static CashierHelper helper;
    /** 门店的联盟佣金分配信息 */
    public static AllianceDistributeInfo allianceInfo;
    /** 当前收银员的会话 */
    public static final Session session = new Session();
    /** 挂单，有挂单时不能退出账号 */
    public static final List<Object> hangOrders = new ArrayList<>();
    /** 当前收银员会话里暂存的数据，交班后清空 */
    public static final Map<String, Object> sessionData = new HashMap<>();
    /** 后台运行的服务，清除账号时停止（数据同步 SyncService 除外） */
    public static ServiceLifecycle backgroundService = new SyncService();

    /** 读卡器，未接读卡器时为 null */
    public static CardReaderManager cardReader;
    /** 标签打印机 */
    public static BaseLabelPrinter labelPrinter;
    /** 扫码头，未接扫码头时为 null */
    public static ScannerController scannerController;
    /** 需要申请权限的USB设备 */
    public static List<SdkUsbInfo> usbInfos = new ArrayList<>();
    /** 打印机以外的外接USB设备 */
    public static List<SdkUsbInfo> extraDevices = new ArrayList<>();
    /** 设备（打印机）最近一次的状态变化 */
    public static DeviceEvent lastDeviceEvent;

    /** 门店的小票、标签尾注设置，未同步时为 null */
    public static SyncUserOption userOption;
    /** 门店的副屏广告图片 */
    public static List<SyncSecondScreenAD> secondScreenAds = new ArrayList<>();
    /** 门店的商品口味分组，标签按其排序值排列口味编码 */
    public static List<SyncProductAttributePackage> attributePackages = new ArrayList<>();
    /** 运行时的开关位，交给打印模块 */
    public static int runtimeFlag;

    /** 指定的屏幕密度，-1 不指定 */
    public static int targetDensityDpi = -1;
    /** 是否有悬浮窗权限 */
    public static boolean lackAlert;
    /** 收银员已登录 */
    public static boolean isLogin;
    /** 盘点、出库的默认模式 */
    public static int defaultMode = 0;
    /** 标签起始编号 */
    public static int bysStartMarkNo = 1;

    /**
     * Loads the saved account and reads the running version once the app starts.
     */
    public static void init(Context context) {
        loginAccount = AppSettings.getSyncAccount();
        if (versionName != null) {
            currentVersion = versionName;
            return;
        }
        try {
            currentVersion = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            currentVersion = null;
        }
    }

    /**
     * A printer's state changed; kept before the event goes on the bus.
     */
    public static void onDeviceEvent(DeviceEvent deviceEvent) {
        lastDeviceEvent = deviceEvent;
    }

    public static Locale getLocale() {
        return Locale.getDefault();
    }

    /** 发给服务器的客户端类型 */
    public static String getEdition() {
        return "android_pos_pad_" + AppConfig.editionName;
    }

    public static boolean hasCardReader() {
        return cardReader != null;
    }

    public static boolean hasScanner() {
        return scannerController != null;
    }

    /**
     * Drops what the last cashier session left pending.
     */
    public static void clearSessionState() {
        pendingList.clear();
        sessionData.clear();
    }

    /**
     * The cashier's shift is over: no cashier is signed in and the handover is closed.
     */
    public static void clearSession() {
        clearSessionState();
        isLogin = false;
        handover = null;
    }

    /**
     * The signed-in cashier's session: the cashier comes from the shift data.
     */
    public static class Session {
        public SdkCashier getLoginCashier() {
            return cashierData != null ? cashierData.getLoginCashier() : null;
        }
    }

    /**
     * Forgets the signed-in account and its session, as after clearing the account.
     */
    public static void clear() {
        clearSession();
        cashierData = null;
        helper = null;
        loginAccount = null;
        sdkUser = null;
        belonger = null;
        guiders.clear();
        sdkCustomerPayMethods.clear();
    }

    /** The attributes' names joined by ",", in "[...]" when bracketed; empty for none. */
    public static StringBuilder formatAttributes(List<SdkProductAttribute> attributes, boolean bracketed) {
        StringBuilder sb = new StringBuilder();
        if (attributes != null && !attributes.isEmpty()) {
            for (SdkProductAttribute attribute : attributes) {
                sb.append(sb.length() > 0 ? "," : "").append(attribute.getAttributeName());
            }
            if (bracketed) {
                sb.insert(0, "[").append("]");
            }
        }
        return sb;
    }
}
