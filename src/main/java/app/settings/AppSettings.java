/*
 * Stores the app's device, printer, store and account settings as string values in PrefStore, with
 * each setting reached through static getters and setters on AppSettings. Flags are written as "1"
 * or "0" and read back in one of two ways: equals("1"), where any other stored text counts as
 * false, or Integer.parseInt(...) == 1, which throws NumberFormatException on non-numeric text.
 * Many getters work out their default at call time from the AppConfig flavor, device checks,
 * Android resources or synced brand-number rules, so the value of an unset key can change until it
 * is first stored. Some settings hold Gson JSON (menus, label content, user and cashier objects),
 * and the sync-account methods spread one account across several keys and encrypt its password.
 * clearLoginCashier goes beyond preferences: it also wipes the cashier tables and the in-memory
 * session cache.
 */
package app.settings;

import android.hardware.Camera;
import android.os.Build;
import android.os.LocaleList;
import android.text.TextUtils;

import androidx.annotation.Nullable;

import data.BrandNoRuleTable;
import data.CashierCacheTable;
import data.CashierRecordTable;
import data.CashierSessionCache;
import data.CashierSessionTable;
import data.CashierStateTable;
import data.CashierTempTable;
import app.database.DatabaseManager;
import data.LoginCashierTable;

import cn.leapad.valririo.sync.entity.SyncUserBrandNoRule;
import cn.valririo.www.app.ManagerApp;
import cn.valririo.www.mo.AreaDomainConfig;
import cn.valririo.www.mo.BelongerResponseModel;
import cn.valririo.www.mo.CashierData;
import cn.valririo.www.mo.ValririoAccount;
import cn.valririo.www.mo.ValririoTocken;
import cn.valririo.www.mo.SalesModelHeader;
import cn.valririo.www.mo.SdkUsbInfo;
import cn.valririo.www.util.AppUtils;
import cn.valririo.www.util.ClientModeUtil;
import cn.valririo.www.util.CollectionUtil;
import cn.valririo.www.util.DateUtil;
import cn.valririo.www.util.JsonUtil;
import cn.valririo.www.util.StringUtils;
import cn.valririo.www.vo.KdsBakeResult;
import cn.valririo.www.vo.SdkCashier;
import cn.valririo.www.vo.SdkConfiguration;
import cn.valririo.www.vo.SdkUser;

import app.startup.AppConfig;
import app.startup.Constants;
import app.startup.GlobalState2;
import app.res.FaceRecognitionManager;
import ai.AiFileNameUtil;
import cashier.SellModeUtil;
import sync.DataSyncManager;
import log.AppLog;
import res.StringResIds;
import res.BoolResIds;
import crypto.PasswordCipher;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.math.BigDecimal;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class AppSettings {
    /**
     * Shared Gson from JsonUtil, used by most of the JSON-backed settings here. The
     * dispatch-config methods build their own new Gson instead, and setSdkUsbInfo, setKdsBake and
     * setSalesModelHeader call JsonUtil.getGson() directly.
     */
    protected static final Gson gson = JsonUtil.getGson();
    /**
     * Worked out once, when the class loads: kiosk mode gets a fixed version string and every
     * other mode gets "0.00". It is the default for getOldVersion and the kiosk fallback in
     * setOldVersion.
     */
    public static final String appVersion = AppConfig.isKioskMode() ? "3.0.2" : "0.00";

    /**
     * Reads the stored baud rate and falls back to getDefaultBaudRateValue when it is unset. The
     * resource lookup and the log line run on every call, even when a value is stored. A stored
     * value that is not an integer string makes parseInt throw.
     */
    public static int getBaudRate() {
        String defaultBaudrate = getDefaultBaudRateValue();
        AppLog.info("defaultBaudrate defaultBaudrate = " + defaultBaudrate);
        return Integer.parseInt(PrefStore.get("baudrate", defaultBaudrate));
    }

    /**
     * The default starts as a string resource. The first flavor check replaces it with "3" and
     * carries on, while the second returns "4" at once. Any other flavor keeps the resource value.
     */
    public static String getDefaultBaudRateValue() {
        String defaultBaudrate = ManagerApp.getInstance().getResources().getString(StringResIds.printer_baud_rate);
        if (AppConfig.flavor.equals("HaoShun2")) {
            defaultBaudrate = "3";
        }
        if (AppConfig.flavor.equals("chinazbc")) {
            return "4";
        }
        return defaultBaudrate;
    }

    public static void setBaudRate(int baudRate) {
        // The int is stored as its decimal text, which is the form getBaudRate expects to parse.
        PrefStore.put("baudrate", baudRate + "");
    }

    public static String getNewWsHost() {
        // One-argument get with no default, so the caller must handle whatever PrefStore returns
        // for a missing key.
        return PrefStore.get("newWsHost");
    }

    public static void setNewWsHost(String newWsHost) {
        PrefStore.put("newWsHost", newWsHost);
    }

    public static int getNewWsPort() {
        // Falls back to port 9606 when no port has been saved. The value is parsed, so a
        // non-numeric stored port throws.
        return Integer.parseInt(PrefStore.get("newWsPort", "9606"));
    }

    public static void setNewWsPort(int newWsPort) {
        PrefStore.put("newWsPort", newWsPort + "");
    }

    public static final boolean isChildStore() {
        // Only the exact text "1" means true. The default "0", an empty string or any other text
        // all read as false.
        return PrefStore.get("isChildStore", "0").equals("1");
    }

    public static final void setChildStore(boolean isChildStore) {
        PrefStore.put("isChildStore", (isChildStore) ? "1" : "0");
    }

    public static boolean isUseGuider() {
        return PrefStore.get("use_guider", "0").equals("1");
    }

    public static void setUseGuider(boolean useGuider) {
        PrefStore.put("use_guider", (useGuider) ? "1" : "0");
    }

    /**
     * Removes the key instead of writing "0", so the flag goes back to its unset default.
     * saveSdkUser turns the flag on in guider mode only while this key reads as empty, so clearing
     * it lets that happen again on the next user save.
     */
    public static void clearUseGuider() {
        PrefStore.remove("use_guider");
    }

    public static boolean isNewVersion() {
        // The isNewVersion key has no setter here, so it reads false unless it is written
        // somewhere else.
        return PrefStore.get("isNewVersion", "0").equals("1");
    }

    /**
     * In kiosk mode the argument is ignored: the method stores GlobalState2.currentVersion, or
     * appVersion when that is null. Other modes store the argument exactly as passed, null
     * included.
     */
    public static final void setOldVersion(String oldVersion) {
        if (AppConfig.isKioskMode()) {
            PrefStore.put("oldVersion", (GlobalState2.currentVersion == null) ? appVersion : GlobalState2.currentVersion);
        } else {
            PrefStore.put("oldVersion", oldVersion);
        }
    }

    public static final String getOldVersion() {
        // Defaults to appVersion, so before the first setOldVersion call the stored old version
        // equals the running build's version string.
        return PrefStore.get("oldVersion", appVersion);
    }

    public static final void setReceiptFeedback(boolean isReceiptFeedback) {
        PrefStore.put("receiptFeedback", (isReceiptFeedback) ? "1" : "0");
    }

    public static final boolean isReceiptFeedback() {
        // Parsed as an int rather than compared as text: "1" is true and "0" is false, but a
        // non-numeric stored value throws instead of reading false.
        return Integer.parseInt(PrefStore.get("receiptFeedback", "0")) == 1;
    }

    public static final void setCouponLottery(boolean isCouponLottery) {
        PrefStore.put("couponLottery", (isCouponLottery) ? "1" : "0");
    }

    public static final boolean isCouponLottery() {
        return PrefStore.get("couponLottery", "0").equals("1");
    }

    public static final int getCouponLotteryProbability() {
        // Defaults to 100 when unset. The setter stores the int as decimal text, so values written
        // through it always parse.
        return Integer.parseInt(PrefStore.get("couponLotteryProbability", "100"));
    }

    public static final void setCouponLotteryProbability(int couponLotteryProbability) {
        PrefStore.put("couponLotteryProbability", couponLotteryProbability + "");
    }

    public static final boolean isHysSupportCustomerPay() {
        return Integer.parseInt(PrefStore.get("hysSupportCustomerPay", "0")) == 1;
    }

    public static final void setHysSupportCustomerPay(boolean isHysSupportCustomerPay) {
        PrefStore.put("hysSupportCustomerPay", (isHysSupportCustomerPay) ? "1" : "0");
    }

    public static final int getCheckMode() {
        // The default comes from GlobalState2.defaultMode, read at call time, so an unset check
        // mode follows that global when it changes.
        return Integer.parseInt(PrefStore.get("checkMode", (GlobalState2.defaultMode + "")));
    }

    public static final void setCheckMode(int checkMode) {
        PrefStore.put("checkMode", checkMode + "");
    }

    public static void setFirstEnterSetting(boolean isFirstEnterSetting) {
        PrefStore.put("firstEnterSetting", (isFirstEnterSetting) ? "1" : "0");
    }

    public static final boolean isHysNoDwdh() {
        // The default is "1", so this flag reads true until it is explicitly turned off.
        return Integer.parseInt(PrefStore.get("HysNoDWDH", "1")) == 1;
    }

    public static final void setHysNoDwdh(boolean isHysNoDwdh) {
        PrefStore.put("HysNoDWDH", (isHysNoDwdh) ? "1" : "0");
    }

    public static final boolean isHysShowDetail() {
        // Also defaults to on. Because it is parsed as an int, stored text other than digits
        // throws rather than reading false.
        return Integer.parseInt(PrefStore.get("hysShowDetail", "1")) == 1;
    }

    public static final void setHysShowDetail(boolean isHysShowDetail) {
        PrefStore.put("hysShowDetail", (isHysShowDetail) ? "1" : "0");
    }

    /**
     * Works out the receipt start prefix. Example: manual config off, posBrandNoRule on, and a POS
     * rule with prefixType 1 returns the rule's POS prefix; any other prefixType returns its plain
     * prefix; with no POS rule the stored value is returned. When posBrandNoRule is off and
     * nothing is stored, a general rule with prefixStatus 1 supplies its prefix. With manual
     * config on, the stored value (default "") is returned as it is.
     */
    public static final String getHysStartNum() {
        String hysStartNum = PrefStore.get("hysStartNum", "");
        // In this branch a synced POS rule overrides the stored value even when one is stored, so
        // setHysStartNum has no effect here unless manual config is on.
        if (!isManualConfigStartNum() && AppConfig.posBrandNoRule) {
            SyncUserBrandNoRule syncUserBrandNoRule = BrandNoRuleTable.getInstance().getPosRule();
            if (syncUserBrandNoRule != null) {
                if (syncUserBrandNoRule.getPrefixType().intValue() == 1) {
                    hysStartNum = syncUserBrandNoRule.getPosPrefix();
                } else {
                    hysStartNum = syncUserBrandNoRule.getPrefix();
                }
            }
        } else if (!isManualConfigStartNum() && TextUtils.isEmpty(hysStartNum)) {
            SyncUserBrandNoRule syncUserBrandNoRule = BrandNoRuleTable.getInstance().getRule();
            // A rule whose prefixStatus is not 1 is ignored, which leaves the empty stored value
            // in place.
            if (syncUserBrandNoRule != null && syncUserBrandNoRule.getPrefixStatus().intValue() == 1) {
                hysStartNum = syncUserBrandNoRule.getPrefix();
            }
        }
        return hysStartNum;
    }

    public static final void setHysStartNum(String hysStartNum) {
        // Its effect depends on isManualConfigStartNum and AppConfig.posBrandNoRule, as
        // getHysStartNum shows.
        PrefStore.put("hysStartNum", hysStartNum);
    }

    public static final boolean isManualConfigStartNum() {
        // The key has no setter here. Any value other than 1 leaves the start number driven by
        // brand-number rules whenever one applies.
        return Integer.parseInt(PrefStore.get("ManualConfigStartNum", "0")) == 1;
    }

    public static final boolean isHysNoInput() {
        // This flag also sets the default for getHysTableNoType: "1" when no-input is on.
        return Integer.parseInt(PrefStore.get("hysNoInput", "0")) == 1;
    }

    public static final boolean isHysExitStillPlayMusic() {
        return Integer.parseInt(PrefStore.get("hysExitStillPlayMusic", "1")) == 1;
    }

    public static int getMaxSizeOfQuerySyncByEntityKeys() {
        // Defaults to 1 when unset. The setter writes Integer.toString, so stored values parse
        // back cleanly.
        return Integer.parseInt(PrefStore.get("MaxSizeOfQuerySyncByEntityKeys", "1"));
    }

    public static void setMaxSizeOfQuerySyncByEntityKeys(int maxSize) {
        PrefStore.put("MaxSizeOfQuerySyncByEntityKeys", Integer.toString(maxSize));
    }

    public static void setHangWait(boolean isHangWait) {
        PrefStore.put("hangWait", (isHangWait) ? "1" : "0");
    }

    public static boolean isHangWait() {
        return PrefStore.get("hangWait", "0").equals("1");
    }

    public static void setAppendProductMergePrint(boolean isAppendProductMergePrint) {
        PrefStore.put("AppendProductMergePrint", (isAppendProductMergePrint) ? "1" : "0");
    }

    public static boolean isAppendProductMergePrint() {
        return PrefStore.get("AppendProductMergePrint", "0").equals("1");
    }

    public static final void setMainScanCall(boolean isMainScanCall) {
        PrefStore.put("mainScanCall", (isMainScanCall) ? "1" : "0");
    }

    public static void setSelfOrderReceiveSwitch(boolean isSelfOrderReceiveSwitch) {
        PrefStore.put("selfOrderReceiveSwitch", (isSelfOrderReceiveSwitch) ? "1" : "0");
    }

    private static String getDefaultSelfOrderReceiveSwitch() {
        // Receiving self-orders is off by default for custom builds and in self-order mode, and on
        // for all other builds.
        return (AppConfig.customBuild || AppConfig.isSelfOrderMode()) ? "0" : "1";
    }

    public static boolean isSelfOrderReceiveSwitch() {
        // The default is worked out on each read, so it follows a mode change until a value is
        // stored.
        return PrefStore.get("selfOrderReceiveSwitch", getDefaultSelfOrderReceiveSwitch()).equals("1");
    }

    public static boolean isSelfOrderCleanDirtyData() {
        return PrefStore.get("selfOrderCleanDirtyData", "0").equals("1");
    }

    public static void setTakeOutSettingUpdate(boolean isTakeOutSettingUpdate) {
        PrefStore.put("takeOutSettingUpdate", (isTakeOutSettingUpdate) ? "1" : "0");
    }

    public static boolean isTakeOutSettingUpdate() {
        return PrefStore.get("takeOutSettingUpdate", "0").equals("1");
    }

    public static void setKitchenPrintDelayProduction(boolean isKitchenPrintDelayProduction) {
        PrefStore.put("KitchenPrintDelayProduction", (isKitchenPrintDelayProduction) ? "1" : "0");
    }

    public static boolean isKitchenPrintDelayProduction() {
        // Unlike most flags here, delayed kitchen production printing defaults to on.
        return PrefStore.get("KitchenPrintDelayProduction", "1").equals("1");
    }

    public static boolean isReverseKitchenPrint() {
        return PrefStore.get("reverse_kitchen_print", "0").equals("1");
    }

    public static boolean isKitchenPrintAgain() {
        // Nested default: while kitchenPrintAgain is unset, the stored reverse_kitchen_print value
        // (itself default "0") is used. Turning on reverse kitchen printing therefore also turns
        // this on until kitchenPrintAgain is stored.
        return PrefStore.get("kitchenPrintAgain", PrefStore.get("reverse_kitchen_print", "0")).equals("1");
    }

    public static boolean isKitchenBeep() {
        return PrefStore.get("kitchen_beep", "1").equals("1");
    }

    public static void setAccurateBarcodeSearch(boolean isAccurateBarcodeSearch) {
        // accurate_barcode_search is a separate key from barcode_accurate_search below, and the
        // two are independent with opposite defaults (off here, on there).
        PrefStore.put("accurate_barcode_search", (isAccurateBarcodeSearch) ? "1" : "0");
    }

    public static boolean isAccurateBarcodeSearch() {
        return PrefStore.get("accurate_barcode_search", "0").equals("1");
    }

    public static void setBarcodeAccurateSearch(boolean isBarcodeAccurateSearch) {
        // This key defaults to on. It does not read or change accurate_barcode_search.
        PrefStore.put("barcode_accurate_search", (isBarcodeAccurateSearch) ? "1" : "0");
    }

    public static boolean isBarcodeAccurateSearch() {
        return PrefStore.get("barcode_accurate_search", "1").equals("1");
    }

    public static void setLabelPrintBarcode(boolean isLabelPrintBarcode) {
        // The stored keys use the "lable_" spelling. Renaming a key string would orphan values
        // that are already saved.
        PrefStore.put("lable_print_barcode", (isLabelPrintBarcode) ? "1" : "0");
    }

    public static boolean isLabelPrintBarcode() {
        return PrefStore.get("lable_print_barcode", "0").equals("1");
    }

    public static void setLabelPrintDatetime(boolean isLabelPrintDatetime) {
        PrefStore.put("lable_print_datetime", (isLabelPrintDatetime) ? "1" : "0");
    }

    public static boolean isLabelPrintDatetime() {
        return PrefStore.get("lable_print_datetime", "0").equals("1");
    }

    public static boolean isLabelPrintDaySeq() {
        // No setter is shown for the day sequence flag, so it reads off unless it is written
        // somewhere else.
        return PrefStore.get("lable_print_day_seq", "0").equals("1");
    }

    public static void setLabelPrintEndMsg(boolean isLabelPrintEndMsg) {
        PrefStore.put("lable_print_end_msg", (isLabelPrintEndMsg) ? "1" : "0");
    }

    public static boolean isLabelPrintEndMsg() {
        // The end message defaults to on, unlike the other label-content flags, which default to
        // off.
        return PrefStore.get("lable_print_end_msg", "1").equals("1");
    }

    public static void resetLabelPrintContentSetting() {
        // Writes an 11-entry JSON array whose first four entries are true, the same value
        // getLabelPrintContentSetting uses when the key is unset.
        PrefStore.put("labelPrintContentSetting", "[true,true,true,true,false,false,false,false,false,false,false]");
    }

    public static boolean[] getLabelPrintContentSetting() {
        // The same 11-entry JSON default is passed to get and then checked again for null, so a
        // null result from PrefStore still parses.
        String labelPrintContentSetting = PrefStore.get("labelPrintContentSetting", "[true,true,true,true,false,false,false,false,false,false,false]");
        if (labelPrintContentSetting == null) {
            labelPrintContentSetting = "[true,true,true,true,false,false,false,false,false,false,false]";
        }
        boolean[] storedSettings = gson.fromJson(labelPrintContentSetting, boolean[].class);
        // Copies into a new 11-slot array, so the caller always gets 11 entries. Example: stored
        // "[true,false]" becomes true, false followed by nine false entries.
        boolean[] settings = new boolean[11];
        for (int i = 0; i < storedSettings.length; i++) {
            settings[i] = storedSettings[i];
        }
        return settings;
    }

    public static void setLabelHeight(int labelHeight) {
        PrefStore.put("lable_height", labelHeight + "");
    }

    public static int getLabelHeight() {
        // Default 30 when unset. Like the other label dimensions, it is stored as decimal text and
        // parsed with parseInt.
        return Integer.parseInt(PrefStore.get("lable_height", "30"));
    }

    public static void setLabelWidth(int labelWidth) {
        PrefStore.put("lable_width", labelWidth + "");
    }

    public static int getLabelWidth() {
        // Default 40 when unset.
        return Integer.parseInt(PrefStore.get("lable_width", "40"));
    }

    public static void setLabelTopMargin(int labelMargin) {
        PrefStore.put("lable_top_margin", labelMargin + "");
    }

    public static int getLabelTopMargin() {
        // Top margin defaults to 0. The left margin below also defaults to 0.
        return Integer.parseInt(PrefStore.get("lable_top_margin", "0"));
    }

    public static void setLabelLeftMargin(int labelLeftMargin) {
        PrefStore.put("lable_left_margin", labelLeftMargin + "");
    }

    public static int getLabelLeftMargin() {
        return Integer.parseInt(PrefStore.get("lable_left_margin", "0"));
    }

    public static void setLabelPrintType(int printType) {
        PrefStore.put("lable_print_type", printType + "");
    }

    public static int getLabelPrintType() {
        // The print type defaults to 0. The meaning of each code is left to the callers.
        return Integer.parseInt(PrefStore.get("lable_print_type", "0"));
    }

    public static void setLabelGap(int labelGap) {
        PrefStore.put("lable_gap", labelGap + "");
    }

    public static int getLabelGap() {
        // The gap defaults to 2. This is a separate key from PriceLabelGap, which also defaults to
        // 2.
        return Integer.parseInt(PrefStore.get("lable_gap", "2"));
    }

    public static final int getCurrencySymbolPosition() {
        // No setter is shown here. Stored text must be an integer or parseInt throws.
        return Integer.parseInt(PrefStore.get("currency_symbol_position", "0"));
    }

    public static void setLabelTextSpace(int labelTextSpace) {
        PrefStore.put("lable_text_space", labelTextSpace + "");
    }

    public static int getLabelTextSpace() {
        // The text spacing defaults to 28.
        return Integer.parseInt(PrefStore.get("lable_text_space", "28"));
    }

    public static void setLabelReversePrint(boolean isLabelReversePrint) {
        PrefStore.put("label_reverse_print", (isLabelReversePrint) ? "1" : "0");
    }

    public static boolean isLabelReversePrint() {
        // The default comes from a boolean resource and is turned into "1" or "0", so the resource
        // decides until the user stores a choice.
        return PrefStore.get("label_reverse_print", ManagerApp.getInstance().getResources().getBoolean(BoolResIds.label_reverse_print) ? "1" : "0").equals("1");
    }

    public static void setLabelBtEnable(boolean isLabelBtEnable) {
        PrefStore.put("label_bt_enable", (isLabelBtEnable) ? "1" : "0");
    }

    public static boolean isLabelBtEnable() {
        return PrefStore.get("label_bt_enable", "0").equals("1");
    }

    public static void setLabelBtAddr(String serialPort) {
        // The parameter is named serialPort, but the value goes to the label Bluetooth address
        // key.
        PrefStore.put("label_bt_addr", serialPort);
    }

    public static String getLabelBtAddr() {
        return PrefStore.get("label_bt_addr", "");
    }

    public static void setLabelPrinterIpInfo(String labelPrinterIpInfo) {
        PrefStore.put("label_printer_ip_info", labelPrinterIpInfo);
    }

    public static String getLabelPrinterIpInfo() {
        return PrefStore.get("label_printer_ip_info", "");
    }

    public static String getDefaultLabelBarcodeCmd() {
        // The default is "0" only for a custom build on one specific flavor. Every other build
        // defaults to using the barcode command.
        return (AppConfig.customBuild && AppConfig.flavor.equals("sunmi")) ? "0" : "1";
    }

    public static boolean isLabelPrintBarcodeUseCmd() {
        // The default is worked out on each read from the build configuration.
        return PrefStore.get("labelPrintBarcodeUseCmd", getDefaultLabelBarcodeCmd()).equals("1");
    }

    public static boolean isLabelPrintBarcodeUseEan13() {
        // EAN-13 barcodes default to on.
        return PrefStore.get("labelPrintBarcodeUseEAN13", "1").equals("1");
    }

    public static boolean isLabelPrintDeliveryType() {
        return PrefStore.get("lable_printDeliveryType", "0").equals("1");
    }

    public static void setLabelPrintTail(String text) {
        PrefStore.put("labelPrintTail", text);
    }

    public static String getLabelPrintTail() {
        return PrefStore.get("labelPrintTail", "");
    }

    public static void setPrintLabelTurnEscPictures(boolean isPrintLabelTurnEscPictures) {
        PrefStore.put("printLabelTurnEscPictures", (isPrintLabelTurnEscPictures) ? "1" : "0");
    }

    public static boolean isPrintLabelTurnEscPictures() {
        return PrefStore.get("printLabelTurnEscPictures", "0").equals("1");
    }

    public static void setBluetoothScaleAddress(String serialPort) {
        // Stored under a mixed-case key that differs from the snake_case keys nearby, so other
        // code must use this exact spelling.
        PrefStore.put("BluetoothScaleAddress", serialPort);
    }

    public static String getBluetoothScaleAddress() {
        return PrefStore.get("BluetoothScaleAddress", "");
    }

    public static final void setSerialPrinterPort(String serialPort) {
        PrefStore.put("serialPrinterPort", serialPort);
    }

    public static final String getSerialPrinterPort() {
        // The default comes from AppConfig.defaultPrinterPort at call time, so an unset port
        // follows the build's configured printer port.
        return PrefStore.get("serialPrinterPort", AppConfig.defaultPrinterPort);
    }

    public static final void setSerialLabelPrinterPort(String serialPort) {
        PrefStore.put("serialLabelPrinterPort", serialPort);
    }

    public static final String getSerialLabelPrinterPort() {
        // The label printer port falls back to its own AppConfig default, separate from the
        // receipt printer port.
        return PrefStore.get("serialLabelPrinterPort", AppConfig.defaultLabelPrinterPort);
    }

    public static final void setSerialLedPort(String ledPort) {
        PrefStore.put("serialLedPort", ledPort);
    }

    public static final String getSerialLedPort() {
        // The LED display port falls back to AppConfig.defaultLedPort.
        return PrefStore.get("serialLedPort", AppConfig.defaultLedPort);
    }

    public static final String getSerialScalePort() {
        // Starts from the configured default scale port. Either device check, or the one flavor
        // check, replaces it with a fixed serial device path. A stored port still takes priority
        // over all of these.
        String serialScalePort = AppConfig.defaultScalePort;
        if (Constants.isZhiqiDevice() || Constants.isAiScaleDevice()) {
            serialScalePort = "/dev/ttyS4";
        }
        if ("giLongAiWeighing".equals(AppConfig.flavor)) {
            serialScalePort = "/dev/ttyS4";
        }
        return PrefStore.get("serialScalePort", serialScalePort);
    }

    public static int getIdentifySensingMode() {
        return Integer.parseInt(PrefStore.get("IdentifySensingMode", "0"));
    }

    /**
     * Returned as a string ("10" by default), so the caller must parse it.
     */
    public static String getInductiveWeight() {
        return PrefStore.get("InductiveWeight", "10");
    }

    public static int getScaleHotKeySetting() {
        return Integer.parseInt(PrefStore.get("ScaleHotKeySetting", "0"));
    }

    public static int getFaceCameraTargetWidth(String defaultValue) {
        // The caller supplies the default, so different callers can see different defaults for the
        // same unset key.
        return Integer.parseInt(PrefStore.get("FaceCameraTargetWidth", defaultValue));
    }

    public static int getFaceCameraTargetHeight(String defaultValue) {
        return Integer.parseInt(PrefStore.get("FaceCameraTargetHeight", defaultValue));
    }

    public static int getCameraTargetWidth(String defaultValue) {
        // The camera target width and height follow the same pattern as the face camera values:
        // the caller gives the default and parseInt reads the stored value.
        return Integer.parseInt(PrefStore.get("CameraTargetWidth", defaultValue));
    }

    public static int getCameraTargetHeight(String defaultValue) {
        return Integer.parseInt(PrefStore.get("CameraTargetHeight", defaultValue));
    }

    public static void setCameraShowView(boolean isShowView) {
        PrefStore.put("ShowCameraView", (isShowView) ? "1" : "0");
    }

    public static boolean isShowCameraView() {
        // The camera view is shown by default.
        return PrefStore.get("ShowCameraView", "1").equals("1");
    }

    public static long getImageRecognitionRemainingTimes() {
        // Read as a long with a default of 1. The setter writes the long as text, so the two
        // match.
        return Long.parseLong(PrefStore.get("ImageRecognitionRemainingTimes", "1"));
    }

    public static void setImageRecognitionRemainingTimes(long remaining) {
        PrefStore.put("ImageRecognitionRemainingTimes", "" + remaining);
    }

    public static boolean isCameraIdentifyBarcodes() {
        return PrefStore.get("CameraIdentifyBarcodes", "0").equals("1");
    }

    public static String getFaceWidthPercentage() {
        // Returned with its percent sign, e.g. "20%", so callers must strip it before doing any
        // maths.
        return PrefStore.get("FaceWidthPercentage", "20%");
    }

    public static boolean isValririoFaceUseGpu() {
        // GPU use for face recognition defaults to on only when the face-recognition manager
        // reports the device check as true.
        return PrefStore.get("ValririoFaceUseGpu", (FaceRecognitionManager.INSTANCE.isRk3568Device()) ? "1" : "0").equals("1");
    }

    public static void setHostPortInfo(String hostPortInfo) {
        PrefStore.put("host_port_info", hostPortInfo);
    }

    public static String getHostPortInfo() {
        // The host port defaults to "9315", the same default as the server port below.
        return PrefStore.get("host_port_info", "9315");
    }

    public static void setServerIpInfo(String serverIpInfo) {
        PrefStore.put("server_ip_info", serverIpInfo);
    }

    public static String getServerIpInfo() {
        return PrefStore.get("server_ip_info", "");
    }

    public static void setServerPortInfo(String serverPortInfo) {
        PrefStore.put("server_port_info", serverPortInfo);
    }

    public static String getServerPortInfo() {
        // Returned as a string, so the caller parses it and handles a non-numeric value itself.
        return PrefStore.get("server_port_info", "9315");
    }

    public static void setLocalPortInfo(String localPortInfo) {
        // No getter for local_port_info is shown here, so this value is only written by this
        // class.
        PrefStore.put("local_port_info", localPortInfo);
    }

    public static void setDisplayerIpInfo(String displayerIpInfo) {
        PrefStore.put("displayer_ip_info", displayerIpInfo);
    }

    public static String getDisplayerIpInfo() {
        return PrefStore.get("displayer_ip_info", "");
    }

    public static void setDisplayerPortInfo(String displayerPortInfo) {
        PrefStore.put("displayer_port_info", displayerPortInfo);
    }

    public static String getDisplayerPortInfo() {
        // The display port defaults to "9602".
        return PrefStore.get("displayer_port_info", "9602");
    }

    public static void setBrightTvIpInfo(String brightTvIpInfo) {
        PrefStore.put("bright_tv_ip_info", brightTvIpInfo);
    }

    public static String getBrightTvIpInfo() {
        return PrefStore.get("bright_tv_ip_info", "");
    }

    public static void setVerifonePortInfo(String verifonePortInfo) {
        // The port and IP setters for this terminal have no matching getters here.
        PrefStore.put("verifone_port_info", verifonePortInfo);
    }

    public static void setVerifoneIpInfo(String verifoneIpInfo) {
        PrefStore.put("verifone_ip_info", verifoneIpInfo);
    }

    public static void setPrinterIpInfo(String printIpInfo) {
        PrefStore.put("printer_ip_info", printIpInfo);
    }

    public static String getPrinterIpInfo() {
        return PrefStore.get("printer_ip_info", "");
    }

    public static void setKitchenPrinterIpInfo(String printIpInfo) {
        PrefStore.put("kitchen_printer_ip_info", printIpInfo);
    }

    public static String getKitchenPrinterIpInfo() {
        // The kitchen printer IP keys come in four slots (no suffix, 1, 2, 3), each independent
        // and empty by default.
        return PrefStore.get("kitchen_printer_ip_info", "");
    }

    public static void setKitchenPrinterIpInfo1(String printIpInfo) {
        PrefStore.put("kitchen_printer_ip_info1", printIpInfo);
    }

    public static String getKitchenPrinterIpInfo1() {
        return PrefStore.get("kitchen_printer_ip_info1", "");
    }

    public static void setKitchenPrinterIpInfo2(String printIpInfo) {
        PrefStore.put("kitchen_printer_ip_info2", printIpInfo);
    }

    public static String getKitchenPrinterIpInfo2() {
        return PrefStore.get("kitchen_printer_ip_info2", "");
    }

    public static void setKitchenPrinterIpInfo3(String printIpInfo) {
        PrefStore.put("kitchen_printer_ip_info3", printIpInfo);
    }

    public static String getKitchenPrinterIpInfo3() {
        return PrefStore.get("kitchen_printer_ip_info3", "");
    }

    public static String getDeliveryPrinterIpInfo() {
        // No setter is shown for the delivery printer IP. It reads "" unless written somewhere
        // else.
        return PrefStore.get("delivery_printer_ip_info", "");
    }

    public static void setPriceLabelPrinterIpInfo(String printIpInfo) {
        PrefStore.put("price_label_printer_ip_info", printIpInfo);
    }

    public static String getPriceLabelPrinterIpInfo() {
        return PrefStore.get("price_label_printer_ip_info", "");
    }

    public static void setTablePrinterIpInfo3(String printIpInfo) {
        PrefStore.put("table_printer_ip_info3", printIpInfo);
    }

    public static String getTablePrinterIpInfo3() {
        return PrefStore.get("table_printer_ip_info3", "");
    }

    public static String getPostBackKey() {
        // The key is read with no default, so a missing value depends on PrefStore's own handling.
        return PrefStore.get("PostBackKey");
    }

    public static void setPostBackKey(final String theKey) {
        PrefStore.put("PostBackKey", theKey);
    }

    public static void setSyncDataSuccess(boolean isSyncDataSuccess) {
        // No getter is shown for SyncDataSuccess here.
        PrefStore.put("SyncDataSuccess", (isSyncDataSuccess) ? "1" : "0");
    }

    public static final void setFlowOutMode(int outMode) {
        PrefStore.put("FlowOutMode", "" + outMode);
    }

    public final static int getFlowOutMode() {
        // Like getCheckMode, an unset value follows GlobalState2.defaultMode at call time.
        return Integer.parseInt(PrefStore.get("FlowOutMode", "" + GlobalState2.defaultMode));
    }

    public static final int getShanSongDeliverGoodsType() {
        // -1 when unset. Callers must treat -1 as "not chosen" rather than a real type code.
        return Integer.parseInt(PrefStore.get("shanSongDeliverGoodsType", "-1"));
    }

    public static final int getDeliverGoodsType() {
        return Integer.parseInt(PrefStore.get("deliverGoodsType", "-1"));
    }

    public static int getPrinterSpeedPosition() {
        // The default position is 2.
        return Integer.parseInt(PrefStore.get("printerSpeedPosition", "2"));
    }

    /** 打印结束后走纸行数，0 为未设置 */
    public static int getFeedLength() {
        return Integer.parseInt(PrefStore.get("feedLength", "0"));
    }

    public static boolean isCutPaper() {
        return PrefStore.get("cutPaper", "1").equals("1");
    }

    public static int getTicketCopies() {
        // One ticket copy by default. The kitchen copy count below also defaults to 1.
        return Integer.parseInt(PrefStore.get("ticketCopies", "1"));
    }

    public static int getKitchenCopies() {
        return Integer.parseInt(PrefStore.get("kitchenCopies", "1"));
    }

    /** 打印小票后开钱箱 */
    public static boolean isOpenCashBox() {
        return PrefStore.get("openCashBox", "0").equals("1");
    }

    public static int getLockTimePosition() {
        // The lock time is stored as a position index with a default of 0.
        return Integer.parseInt(PrefStore.get("lockTimePosition", "0"));
    }

    public static void setLockTimePosition(int lockTimePosition) {
        PrefStore.put("lockTimePosition", "" + lockTimePosition);
    }

    public static void setMainBarMenus(ArrayList<Integer> mainBarMenus) {
        // The key gets the "_sell" suffix in sell mode, so sell mode and normal mode keep separate
        // menu lists.
        PrefStore.put("mainBarMenus" + getSellModeSuffix(), gson.toJson(mainBarMenus));
    }

    /**
     * Returns the saved menu list, or builds a default one and saves it. Example with handover
     * enabled: stored "[1,2]" returns [1,2,13]; nothing stored outside self-order mode returns the
     * industry default plus 13 and writes it back. industrycode is only used when building the
     * default.
     */
    public static ArrayList<Integer> getMainBarMenus(int industrycode) {
        ArrayList<Integer> mainMenu;
        String key = "mainBarMenus" + getSellModeSuffix();
        String s = PrefStore.get(key, null);
        // Menu id appended when AppConfig.handoverEnabled is set. The contains check keeps the id
        // from being added twice.
        final int HANDOVER_MODE = 13;
        // An empty JSON list "[]" counts as unset, so clearing the menus rebuilds and saves the
        // default on the next read.
        if (s != null && !s.equals("[]")) {
            mainMenu = gson.fromJson(s, new TypeToken<ArrayList<Integer>>() {
            }.getType());
            // The appended id is only in the returned list and is not written back. It is added
            // again on each read while handover stays enabled.
            if (AppConfig.handoverEnabled && !mainMenu.contains(HANDOVER_MODE)) {
                mainMenu.add(HANDOVER_MODE);
            }
        } else {
            // The self-order default list does not get the handover id added.
            if (AppConfig.isSelfOrderMode()) {
                mainMenu = AppConfig.getSelfOrderMainMenus();
            } else {
                mainMenu = AppConfig.getDefaultMainMenus(industrycode);
                if (AppConfig.handoverEnabled) {
                    mainMenu.add(HANDOVER_MODE);
                }
            }
            // Saved only on the default path, so later reads take the stored branch.
            PrefStore.put(key, gson.toJson(mainMenu));
        }

        return mainMenu;
    }

    public static final void setRetailUseKitchen(boolean isRetailUseKitchen) {
        PrefStore.put("retailUseKitchen", (isRetailUseKitchen) ? "1" : "0");
    }

    public static boolean isRetailPayOnMain() {
        // Paying on the main screen in retail defaults to off.
        return PrefStore.get("retailPayOnMain", "0").equals("1");
    }

    public static final boolean isRetailUseKitchen() {
        return PrefStore.get("retailUseKitchen", "0").equals("1");
    }

    public static void setRetailPayOnMain(boolean isRetailPayOnMain) {
        PrefStore.put("retailPayOnMain", (isRetailPayOnMain) ? "1" : "0");
    }

    public static void setCheckoutCustomerCardDirectPay(boolean isCheckoutCustomerCardDirectPay) {
        PrefStore.put("checkoutCustomerCardDirectPay", (isCheckoutCustomerCardDirectPay) ? "1" : "0");
    }

    public static boolean isCheckoutCustomerCardDirectPay() {
        String appType = AppConfig.flavor;
        // Direct customer-card pay defaults to on for two self-sale flavors and off for all
        // others.
        return PrefStore.get("checkoutCustomerCardDirectPay", ("selfSale".equals(appType) || "zspotSelfSale".equals(appType)) ? "1" : "0").equals("1");
    }

    public static boolean isSelfRetailPrintWebOrder() {
        return PrefStore.get("SelfRetailPrintWebOrder", "0").equals("1");
    }

    public static int getSelfRetailRfidMode() {
        // The RFID mode defaults to 0. No setter is shown here.
        return Integer.parseInt(PrefStore.get("SelfRetailRFIDMode", "0"));
    }

    public static void setClearShoppingCarCurTimes(int curTimes) {
        PrefStore.put("ClearShoppingCarCurTimes", "" + curTimes);
    }

    public static boolean isPrintCheckout() {
        // Parsed as an int: "1" means print at checkout, which is the default.
        return Integer.parseInt(PrefStore.get("printCheckout", "1")) == 1;
    }

    public static void setPrintCheckout(boolean isPrintCheckout) {
        PrefStore.put("printCheckout", (isPrintCheckout) ? "1" : "0");
    }

    public static void setAutoCheckOut(boolean isAutoCheckOut) {
        PrefStore.put("autoCheckOut", (isAutoCheckOut) ? "1" : "0");
    }

    public static boolean isAutoCheckOut() {
        // Auto checkout is read with parseInt, so stored text must be numeric.
        return Integer.parseInt(PrefStore.get("autoCheckOut", "0")) == 1;
    }

    public static void setAutoGetOnlyHangReceipt(boolean isAutoGetOnlyHangReceipt) {
        PrefStore.put("autoGetOnlyHangReceipt", (isAutoGetOnlyHangReceipt) ? "1" : "0");
    }

    public static boolean isAutoGetOnlyHangReceipt() {
        return PrefStore.get("autoGetOnlyHangReceipt", "0").equals("1");
    }

    public static boolean isAutoFinishHangMarkNumDialog() {
        return PrefStore.get("autoFinishHangMarkNumDialog", "0").equals("1");
    }

    public static void setAutoFinishHangMarkNumDialog(boolean isAutoFinishHangMarkNumDialog) {
        PrefStore.put("autoFinishHangMarkNumDialog", (isAutoFinishHangMarkNumDialog) ? "1" : "0");
    }

    public static void setUseExternalScan(boolean useExternalScan) {
        PrefStore.put("useExternalScan", (useExternalScan) ? "1" : "0");
    }

    public static boolean isUseNum() {
        return PrefStore.get("use_num", "0").equals("1");
    }

    public static void setUseNum(boolean useNum) {
        PrefStore.put("use_num", (useNum) ? "1" : "0");
    }

    public static boolean isAutoKds() {
        // The value is logged on every read.
        final boolean autoKds = Integer.parseInt(PrefStore.get("autoKDS", "0")) == 1;
        AppLog.infoValue("dbglll autoKds=", autoKds);
        return autoKds;
    }

    public static void setAutoKds(boolean isAutoKds) {
        PrefStore.put("autoKDS", (isAutoKds) ? "1" : "0");
    }

    public static boolean isAutoReceive() {
        return Integer.parseInt(PrefStore.get("autoReceive", "0")) == 1;
    }

    public static void setAutoReceive(boolean isAutoReceive) {
        PrefStore.put("autoReceive", (isAutoReceive) ? "1" : "0");
    }

    public static boolean isUpdateStorePassword() {
        return PrefStore.get("updateStorePassword", "0").equals("1");
    }

    public static void setUpdateStorePassword(boolean updateStorePassword) {
        PrefStore.put("updateStorePassword", (updateStorePassword) ? "1" : "0");
    }

    public static boolean isClearTable() {
        return PrefStore.get("clearTable", "0").equals("1");
    }

    public static void setClearTable(boolean clearTable) {
        PrefStore.put("clearTable", (clearTable) ? "1" : "0");
    }

    public static int getUseHostPrinter() {
        // Stored as an int code rather than a flag, so values other than 0 and 1 can be kept.
        return Integer.parseInt(PrefStore.get("UseHostPrinter", "0"));
    }

    public static void setUseHostPrinter(int useHostPrinter) {
        PrefStore.put("UseHostPrinter", "" + useHostPrinter);
    }

    public static void setBtAddr(String btAddr) {
        PrefStore.put("bt_addr", btAddr);
    }

    public static String getBtAddr() {
        return PrefStore.get("bt_addr", "");
    }

    public static void setBtEnable(boolean btEnable) {
        PrefStore.put("bt_enable", (btEnable) ? "1" : "0");
    }

    public static boolean isBtEnable() {
        return PrefStore.get("bt_enable", "0").equals("1");
    }

    public static boolean isPrintSeparateProduct() {
        return PrefStore.get("printSeparateProduct", "0").equals("1");
    }

    public static void setPrintSeparateProduct(boolean isPrintSeparateProduct) {
        PrefStore.put("printSeparateProduct", (isPrintSeparateProduct) ? "1" : "0");
    }

    public static final void setNeedSyncVersion(long version) {
        // The long is stored as text. No getter is shown here.
        PrefStore.put("needSyncVersion", "" + version);
    }

    public static final void setNetType(int netType) {
        PrefStore.put("netType", "" + netType);
    }

    public static final int getNetType() {
        // The network type defaults to 0.
        return Integer.parseInt(PrefStore.get("netType", "0"));
    }

    public static int getFunInfo() {
        return Integer.parseInt(PrefStore.get("fun_info", "0"));
    }

    public static void setFunInfo(int funInfo) {
        PrefStore.put("fun_info", "" + funInfo);
    }

    public static String getPrintDayNo() {
        // Defaults to "0-1", a text value that callers parse themselves.
        return PrefStore.get("PrintDayNo", "0-1");
    }

    public static void setPrintDayNo(String printDayNo) {
        PrefStore.put("PrintDayNo", printDayNo);
    }

    public static int getClearShoppingCarCurTimes() {
        // Defaults to 0. The matching setter for the current count is further up, next to the
        // self-retail settings.
        return Integer.parseInt(PrefStore.get("ClearShoppingCarCurTimes", "0"));
    }

    public static void setClearShoppingCarMaxTimes(int maxTimes) {
        PrefStore.put("ClearShoppingCarMaxTimes", "" + maxTimes);
    }

    public static void setClearShoppingCarWarnNotification(boolean isNotification) {
        PrefStore.put("ClearShoppingCarWarnNotification", (isNotification) ? "1" : "0");
    }

    public static void setClearShoppingCarLockScreenPwd(String pwd) {
        // The lock-screen password is stored as given. No getter is shown here.
        PrefStore.put("ClearShoppingCarLockScreenPwd", pwd);
    }

    public static final void setLocalDeviceUid(String localDeviceUid) {
        PrefStore.put("LocalDeviceUid", localDeviceUid);
    }

    public static final String getLocalDeviceUid() {
        // Read with no default, so a device that has never been assigned a uid gets PrefStore's
        // missing-key result.
        return PrefStore.get("LocalDeviceUid");
    }

    public static final void setOsVersion(int osVersion) {
        PrefStore.put("osVersion", "" + osVersion);
    }

    public static final void setHelpYourselfInitiative(boolean isHelpYourselfInitiative) {
        PrefStore.put("helpYourselfInitiative", (isHelpYourselfInitiative) ? "1" : "0");
    }

    public static final boolean isHelpYourselfInitiative() {
        // Defaults to on.
        return Integer.parseInt(PrefStore.get("helpYourselfInitiative", "1")) == 1;
    }

    public static final void setHostPrintClientHangTableReceipt(boolean isHostPrintClientHangTableReceipt) {
        PrefStore.put("hostPrintClientHangTableReceipt", (isHostPrintClientHangTableReceipt) ? "1" : "0");
    }

    public static final boolean isHostPrintClientHangTableReceipt() {
        // Host printing of client hang-table receipts defaults to on.
        return Integer.parseInt(PrefStore.get("hostPrintClientHangTableReceipt", "1")) == 1;
    }

    public static int getModelType() {
        return Integer.parseInt(PrefStore.get("ModelType", "0"));
    }

    public static int getScannerType() {
        return Integer.parseInt(PrefStore.get("ScannerType", "0"));
    }

    public static int getPrintReceiveReceiptsTime() {
        // Both receipt-time settings default to 1.
        return Integer.parseInt(PrefStore.get("PrintReceiveReceiptsTime", "1"));
    }

    public static int getPrintReceiveReceiptsTimeDeliver() {
        return Integer.parseInt(PrefStore.get("PrintReceiveReceiptsTimeDeliver", "1"));
    }

    public static int getCardType() {
        return Integer.parseInt(PrefStore.get("CardType", "0"));
    }

    public static int getCardBlock() {
        return Integer.parseInt(PrefStore.get("CardBlock", "0"));
    }

    public static int getCardStart() {
        return Integer.parseInt(PrefStore.get("CardStart", "0"));
    }

    public static int getCardSector() {
        // The default sector depends on flavor: "7" for one flavor, "2" for another, "0" for all
        // others. A stored value overrides it.
        return Integer.parseInt(PrefStore.get("CardSector", AppConfig.flavor.equals("restaurantQuickCashForCyx") ? "7" : (AppConfig.flavor.equals("landiA8") ? "2" : "0")));
    }

    /**
     * Returns null instead of a number when the key is missing or empty. Non-numeric text still
     * throws from parseInt.
     */
    public static Integer getProductSellScopeType() {
        String value = PrefStore.get("ProductSellScopeType");

        if (!TextUtils.isEmpty(value)) {
            return Integer.parseInt(value);
        }

        return null;
    }

    public static int getIndustryCode() {
        // -1 marks an industry code that has never been stored.
        return Integer.parseInt(PrefStore.get("industryCode", "-1"));
    }

    public static void setIndustryCode(int industryCode) {
        PrefStore.put("industryCode", "" + industryCode);
    }

    /**
     * Takes no argument: it stores "1" for custom builds whose flavor is not the default one, and
     * "0" otherwise.
     */
    public static void setW58Enabled() {
        boolean isEnabled = AppConfig.customBuild && !AppConfig.flavor.equals("Valririo");
        PrefStore.put("w58", isEnabled ? "1" : "0");
    }

    public static void setTvMode(boolean isTvMode) {
        PrefStore.put("isTvMode", (isTvMode) ? "1" : "0");
    }

    public static void setEatInPrintLabel(boolean eatInPrintLabel) {
        PrefStore.put("eatInPrintLabel", (eatInPrintLabel) ? "1" : "0");
    }

    public static boolean isEatInPrintLabel() {
        return PrefStore.get("eatInPrintLabel", "1").equals("1");
    }

    public static boolean isCustomerUseM1Card() {
        // Defaults to on only when the device model matches one name, ignoring case. Parsed as an
        // int.
        return Integer.parseInt(PrefStore.get("customerUseM1Card", (AppUtils.getDeviceModel().equalsIgnoreCase("N910") ? "1" : "0"))) == 1;
    }

    /**
     * Maternal supply menu mode defaults to off for single-store mode and for chain headquarters,
     * and to on for everything else, such as a chain branch.
     */
    public static String getDefaultMaternalMode() {
        return (ClientModeUtil.isSingleStoreMode() || (ClientModeUtil.isChainMode() && ClientModeUtil.isHeadquartersMode())) ? "0" : "1";
    }

    public static boolean isMaternalSupplyMenuMode() {
        return PrefStore.get("isMaternalSupplyMenuMode", getDefaultMaternalMode()).equals("1");
    }

    public static void setMaternalSupplyMenuMode(boolean isMaternalSupplyMenuMode) {
        PrefStore.put("isMaternalSupplyMenuMode", (isMaternalSupplyMenuMode) ? "1" : "0");
    }

    public static void clearMaternalSupplyMenuMode() {
        // Removing the key lets getDefaultMaternalMode decide again from the current client mode.
        PrefStore.remove("isMaternalSupplyMenuMode");
    }

    public static void setComboShowPicture(boolean isComboShowPicture) {
        PrefStore.put("comboShowPicture", (isComboShowPicture) ? "1" : "0");
    }

    public static boolean isComboShowPicture() {
        return PrefStore.get("comboShowPicture", "1").equals("1");
    }

    public static String getMatchingAlgorithmDefault() {
        // The stored value is a display string, and its default is taken from a string resource.
        return PrefStore.get("MatchingAlgorithm", ManagerApp.getInstance().getString(StringResIds.matching_algorithm_three));
    }

    public static void setMatchingAlgorithm(String matchingAlgorithm) {
        PrefStore.put("MatchingAlgorithm", matchingAlgorithm);
    }

    public static long getSmartLabelTemplateUid() {
        // The template uids are longs where 0 means none chosen. Each setter stores the long as
        // text.
        return Long.parseLong(PrefStore.get("SmartLabelTemplateUid", "0"));
    }

    public static void setSmartLabelTemplateUid(long uid) {
        PrefStore.put("SmartLabelTemplateUid", "" + uid);
    }

    public static long getMultiProductOneLabelTemplateUid() {
        return Long.parseLong(PrefStore.get("MultiProductOneLabelTemplateUid", "0"));
    }

    public static void setMultiProductOneLabelTemplateUid(long uid) {
        PrefStore.put("MultiProductOneLabelTemplateUid", "" + uid);
    }

    public static long getProductTemplateUid() {
        return Long.parseLong(PrefStore.get("productTemplateUid", "0"));
    }

    public static void setProductTemplateUid(long uid) {
        PrefStore.put("productTemplateUid", "" + uid);
    }

    public static long getPackageLabelTemplateUid() {
        return Long.parseLong(PrefStore.get("PackageLabelTemplateUid", "0"));
    }

    public static void setPackageLabelTemplateUid(long uid) {
        PrefStore.put("PackageLabelTemplateUid", "" + uid);
    }

    public static long getLabelPrintingTemplateUid() {
        return Long.parseLong(PrefStore.get("labelPrintingTemplateUid", "0"));
    }

    public static void setLabelPrintingTemplateUid(long uid) {
        PrefStore.put("labelPrintingTemplateUid", "" + uid);
    }

    public static long getPriceLabelTemplateUid() {
        return Long.parseLong(PrefStore.get("priceLabelTemplateUid", "0"));
    }

    public static void setPriceLabelTemplateUid(long uid) {
        PrefStore.put("priceLabelTemplateUid", "" + uid);
    }

    public static int getScaleType() {
        // Starts from the configured default type. A device passing both checks gets "28" because
        // the second check runs last. A stored type still overrides the result.
        String defaultType = AppConfig.defaultScaleType;
        if (Constants.isZhiqiDevice()) {
            defaultType = "11";
        }
        if (Constants.isAiScaleDevice()) {
            defaultType = "28";
        }
        return Integer.parseInt(PrefStore.get("scale_type", defaultType));
    }

    public static int getScanType() {
        return Integer.parseInt(PrefStore.get("scan_type", "0"));
    }

    public static boolean isJobNumberAutoLogin() {
        // Auto login by job number defaults to on in fresh mode.
        return PrefStore.get("JobNumberAutoLogin", (ClientModeUtil.isFreshMode() ? "1" : "0")).equals("1");
    }

    public static void setAutoLoginJobNumber(String jobNumber) {
        PrefStore.put("autoLoginJobNumber", jobNumber);
    }

    public static String getAutoLoginJobNumber() {
        // The stored job number has no default.
        return PrefStore.get("autoLoginJobNumber");
    }

    public static int getPackageScaleType() {
        // The package scale type defaults to 2.
        return Integer.parseInt(PrefStore.get("packageScaleType", "2"));
    }

    public static void setScaleUnit(int scaleUnit) {
        PrefStore.put("scaleUnit", String.valueOf(scaleUnit));
    }

    public static int getScaleUnit() {
        return Integer.parseInt(PrefStore.get("scaleUnit", "0"));
    }

    public static int getScaleBarcodeType() {
        // The scale barcode type defaults to 0 in kiosk mode and to 1 otherwise.
        return Integer.parseInt(PrefStore.get("scaleBarcodeType", AppConfig.isKioskMode() ? "0" : "1"));
    }

    public static boolean isScaleUnitExchange() {
        // Unit exchange defaults to on in weigh mode, in fresh mode and for one self-retail
        // flavor. Putting the "1" literal first keeps a null result from throwing.
        return "1".equals(PrefStore.get("scaleUnitExchange", (ClientModeUtil.isWeighMode() || ClientModeUtil.isFreshMode() || "selfRetail".equals(AppConfig.flavor)) ? "1" : "0"));
    }

    public static void setScaleUnitExchange(boolean b) {
        PrefStore.put("scaleUnitExchange", b ? "1" : "0");
    }

    public static void setShowScaleUnit(int showScaleUnit) {
        PrefStore.put("showScaleUnit", String.valueOf(showScaleUnit));
    }

    public static int getShowScaleUnit() {
        return Integer.parseInt(PrefStore.get("showScaleUnit", "0"));
    }

    public static void setDiscardProductByTraceCode(boolean isDiscardProductByTraceCode) {
        PrefStore.put("DiscardProductByTraceCode", (isDiscardProductByTraceCode) ? "1" : "0");
    }

    public static void setTakeOutOrderPrintReceipt(boolean takeOutOrderPrintReceipt) {
        PrefStore.put("takeOutOrderPrintReceipt", (takeOutOrderPrintReceipt) ? "1" : "0");
    }

    public static void setShopName(String shopName) {
        PrefStore.put("ShopName", shopName);
    }

    public static void setShopTel(String shopTel) {
        PrefStore.put("ShopTel", shopTel);
    }

    public static void setShopRemark(String shopRemark) {
        PrefStore.put("ShopRemark", shopRemark);
    }

    public static String getShopName() {
        // These placeholder defaults are what receipts show until a real shop name is saved. The
        // phone default is a placeholder too.
        return PrefStore.get("ShopName", "示例门店");
    }

    public static String getShopTel() {
        return PrefStore.get("ShopTel", "xxxx-xxxx");
    }

    public static String getShopRemark() {
        // The remark has no default, unlike the name and phone.
        return PrefStore.get("ShopRemark");
    }

    public static void setAutoSetting(boolean autoSetting) {
        PrefStore.put("autoSetting", (autoSetting) ? "1" : "0");
    }

    public static boolean isAutoSetting() {
        return Integer.parseInt(PrefStore.get("autoSetting", "0")) == 1;
    }

    public static void setShowEatingNumber(boolean isShowEatingNumber) {
        PrefStore.put("IsShowEatingNumber", (isShowEatingNumber) ? "1" : "0");
    }

    public static boolean isShowEatingNumber() {
        return PrefStore.get("IsShowEatingNumber", "1").equals("1");
    }

    public static void setShowWaitingNumber(boolean isShowWaitingNumber) {
        // The key is spelled "IsShowWatingNumber". Both setter and getter must keep that spelling.
        PrefStore.put("IsShowWatingNumber", (isShowWaitingNumber) ? "1" : "0");
    }

    public static boolean isShowWaitingNumber() {
        return PrefStore.get("IsShowWatingNumber", "1").equals("1");
    }

    public static void setShowPickTime(boolean isShowPickTime) {
        PrefStore.put("IsShowPickTime", (isShowPickTime) ? "1" : "0");
    }

    public static boolean isShowPickTime() {
        return PrefStore.get("IsShowPickTime", "1").equals("1");
    }

    public static void setShowReturnVisit(boolean isShowReturnVisit) {
        PrefStore.put("showReturnVisit", (isShowReturnVisit) ? "1" : "0");
    }

    public static boolean isShowReturnVisit() {
        return PrefStore.get("showReturnVisit", "0").equals("1");
    }

    public static void setShowSideCustomerConf(boolean isShowSideCustomerConf) {
        PrefStore.put("showSideCustomerConf", (isShowSideCustomerConf) ? "1" : "0");
    }

    public static boolean isShowSideCustomerConf() {
        // The customer panel defaults to hidden on compact devices and shown elsewhere.
        return PrefStore.get("showSideCustomerConf", (Constants.isCompactDevice() ? "0" : "1")).equals("1");
    }

    public static void setShowCustomerSet(boolean isShowCustomerSet) {
        PrefStore.put("showCustomerSet", (isShowCustomerSet) ? "1" : "0");
    }

    public static void setPrintLogo(boolean isPrintLogo) {
        PrefStore.put("printLogo", (isPrintLogo) ? "1" : "0");
    }

    public static boolean isPrintLogo() {
        return PrefStore.get("printLogo", "1").equals("1");
    }

    public static void setTakeOutPrintComboSources(String sources) {
        PrefStore.put("takeOutPrintComboSources", sources);
    }

    public static String getTakeOutPrintComboSources() {
        return PrefStore.get("takeOutPrintComboSources", "");
    }

    public static boolean isDefaultMarkNo() {
        // No setter is shown for default_markno. It reads on unless written elsewhere.
        return PrefStore.get("default_markno", "1").equals("1");
    }

    public static void setMaxMarkNo(String num) {
        PrefStore.put("maxMarkNo", num);
    }

    /**
     * Returns the highest mark number. The lookup order is the stored value, then the end number
     * of the synced brand rule (the POS rule when posBrandNoRule is set), then 9999. Example:
     * nothing stored and a rule ending at "500" returns 500.
     */
    public static int getMaxMarkNo() {
        String maxMarkNo = PrefStore.get("maxMarkNo");
        if (TextUtils.isEmpty(maxMarkNo)) {
            if (AppConfig.posBrandNoRule) {
                final SyncUserBrandNoRule rule = BrandNoRuleTable.getInstance().getPosRule();

                if (rule != null) {
                    maxMarkNo = rule.getEndBrandNo();
                }
            } else {
                final SyncUserBrandNoRule rule = BrandNoRuleTable.getInstance().getRule();

                if (rule != null) {
                    maxMarkNo = rule.getEndBrandNo();
                }
            }
        }

        // The fixed fallback is used when both the store and the rule give nothing. Non-numeric
        // text from either source throws here.
        if (TextUtils.isEmpty(maxMarkNo)) {
            maxMarkNo = "9999";
        }
        return Integer.parseInt(maxMarkNo);
    }

    public static void setMinMarkNo(String num) {
        PrefStore.put("minMarkNo", num);
    }

    /**
     * Same lookup order as getMaxMarkNo, but it uses the rule's start number and falls back to
     * "1".
     */
    public static int getMinMarkNo() {
        String minMarkNo = PrefStore.get("minMarkNo");
        if (TextUtils.isEmpty(minMarkNo)) {
            if (AppConfig.posBrandNoRule) {
                final SyncUserBrandNoRule rule = BrandNoRuleTable.getInstance().getPosRule();

                if (rule != null) {
                    minMarkNo = rule.getStartBrandNo();
                }
            } else {
                final SyncUserBrandNoRule rule = BrandNoRuleTable.getInstance().getRule();

                if (rule != null) {
                    minMarkNo = rule.getStartBrandNo();
                }
            }
        }

        if (TextUtils.isEmpty(minMarkNo)) {
            minMarkNo = "1";
        }

        // Unlike getMaxMarkNo, a non-numeric value is caught and read as 1.
        try {
            return Integer.parseInt(minMarkNo);
        } catch (NumberFormatException e) {
            e.printStackTrace();
            return 1;
        }
    }

    public static int getDefaultHangMarkNo() {
        // The default hang mark number is 0.
        return Integer.parseInt(PrefStore.get("defaultHangMarkNo", "0"));
    }

    /**
     * Values above 999 wrap back to 1 when read. Example: stored "1000" returns 1. The wrapped
     * value is not written back, and zero or negative values are returned unchanged.
     */
    public static int getBysMarkNo() {
        int startNum = Integer.parseInt(PrefStore.get("bysMarkNo", "1"));
        if (startNum > 999) {
            startNum = 1;
        }
        return startNum;
    }

    public static void resetBysMarkNo() {
        // Resets to GlobalState2.bysStartMarkNo. If that is above 999, getBysMarkNo still reads 1.
        PrefStore.put("bysMarkNo", "" + GlobalState2.bysStartMarkNo);
    }

    public static boolean isHasRegistered() {
        return PrefStore.get("hasRegistered", "0").equals("1");
    }

    public static void setHasRegistered(boolean hasRegistered) {
        PrefStore.put("hasRegistered", (hasRegistered) ? "1" : "0");
    }

    public static String getDeviceName() {
        // Read with no default. DeviceNameValue is a separate key with an empty-string default.
        return PrefStore.get("deviceName");
    }

    public static void setWebOrderPrintComboDetail(boolean webOrderPrintComboDetail) {
        PrefStore.put("webOrderPrintComboDetail", (webOrderPrintComboDetail) ? "1" : "0");
    }

    public static boolean isWebOrderPrintComboDetail() {
        return PrefStore.get("webOrderPrintComboDetail", "0").equals("1");
    }

    public static void setRevolving(boolean value) {
        // False is written as an empty string rather than "0". isRevolving still reads it as false
        // because only "1" counts as true.
        PrefStore.put("revolving", (value) ? "1" : "");
    }

    public static boolean isRevolving() {
        return PrefStore.get("revolving", "0").equals("1");
    }

    public static void setPackageLabelIndex(int packageLabelIndex) {
        PrefStore.put("packageLabelIndex", String.valueOf(packageLabelIndex));
    }

    public static int getPackageLabelIndex() {
        return Integer.parseInt(PrefStore.get("packageLabelIndex", "-1"));
    }

    public static void setBelonger(@Nullable BelongerResponseModel belonger) {
        // A null model is written as null. getBelonger treats an empty value as no model.
        PrefStore.put("belonger", belonger == null ? null : gson.toJson(belonger));
    }

    /**
     * Stores the user as JSON. In guider mode, if use_guider has never been set, it also turns on
     * the guider flag and copies it into AppConfig.useGuider, so later sessions keep the flag the
     * user changes afterwards.
     */
    public static void saveSdkUser(SdkUser sdkUser) {
        if (sdkUser != null) {
            PrefStore.put("sdkUser", gson.toJson(sdkUser));
            if (ClientModeUtil.isGuiderMode() && TextUtils.isEmpty(PrefStore.get("use_guider"))) {
                setUseGuider(true);
                AppConfig.useGuider = isUseGuider();
            }
        } else {
            // A null user writes null, so getSdkUser's null default applies on the next read.
            PrefStore.put("sdkUser", null);
        }
    }

    public static SdkUser getSdkUser() {
        final String s = PrefStore.get("sdkUser", null);
        // Returns null when nothing is stored. Otherwise it parses the JSON stored by saveSdkUser.
        return s != null ? gson.fromJson(s, SdkUser.class) : null;
    }

    @Nullable
    public static BelongerResponseModel getBelonger() {
        final String belonger = PrefStore.get("belonger", null);
        // An empty string counts as no model, so both a null write and an empty write come back as
        // null.
        return StringUtils.isNotEmpty(belonger) ? gson.fromJson(belonger, BelongerResponseModel.class) : null;
    }

    public static void setLastSdkCashier(SdkCashier lastSdkCashier) {
        // A null cashier is stored as "", which getLastSdkCashier turns back into null.
        if (lastSdkCashier == null) {
            PrefStore.put("last_sdkcashier", "");
        } else {
            PrefStore.put("last_sdkcashier", gson.toJson(lastSdkCashier));
        }
    }

    public static SdkCashier getLastSdkCashier() {
        final String s = PrefStore.get("last_sdkcashier");
        if (s == null || s.equals("")) {
            return null;
        } else {
            return gson.fromJson(s, SdkCashier.class);
        }
    }

    public static void setSdkUsbInfo(SdkUsbInfo sdkUsbInfo) {
        if (sdkUsbInfo == null) {
            // Uses "" for null, the same pattern as the last cashier.
            PrefStore.put("sdkUsbInfo", "");
        } else {
            PrefStore.put("sdkUsbInfo", JsonUtil.getGson().toJson(sdkUsbInfo));
        }
    }

    public static void setCallNumberTimes(int callNumberTimes) {
        PrefStore.put("CallNumberTimes", String.valueOf(callNumberTimes));
    }

    public static void setCallNumberSuffix(String callNumberSuffix) {
        PrefStore.put("CallNumberSuffix", callNumberSuffix);
    }

    public static void setScaleContinueMode(boolean isContinueMode) {
        PrefStore.put("ScaleContinueMode", (isContinueMode ? "1" : "0"));
    }

    public static boolean isScaleContinueMode() {
        return PrefStore.get("ScaleContinueMode", "0").equals("1");
    }

    public static void setDispatchConfigs(List<AreaDomainConfig> dispatchConfigs) {
        // The explicit List<AreaDomainConfig> type token makes the list be serialized by its
        // element type.
        PrefStore.put("dispatch_configs", new Gson().toJson(dispatchConfigs, new TypeToken<List<AreaDomainConfig>>() {
        }.getType()));
    }

    /**
     * Reads back with the same list type. When nothing is stored, or after clearDispatchConfigs,
     * the empty default string is what gets passed to Gson.
     */
    public static List<AreaDomainConfig> getDispatchConfigs() {
        Gson gson = new Gson();
        Type type = new TypeToken<List<AreaDomainConfig>>() {
        }.getType();
        return gson.fromJson(PrefStore.get("dispatch_configs", ""), type);
    }

    public static void clearDispatchConfigs() {
        PrefStore.put("dispatch_configs", "");
    }

    public static boolean isDarkMode() {
        return PrefStore.get("DarkMode", "0").equals("1");
    }

    public static void setDarkMode(boolean isDark) {
        PrefStore.put("DarkMode", (isDark) ? "1" : "0");
    }

    public static void setAliPayChannelPayMethodCode(Integer methodCode) {
        // Calls toString on the Integer, so a null method code throws NullPointerException before
        // anything is stored.
        PrefStore.put("aliPayChannelPayMethodCode", methodCode.toString());
    }

    public static int getAliPayChannelPayMethodCode() {
        // -1 when no method code has been chosen. The same default applies to the other two
        // channels below.
        return Integer.parseInt(PrefStore.get("aliPayChannelPayMethodCode", "-1"));
    }

    public static void setWxPayChannelPayMethodCode(Integer methodCode) {
        PrefStore.put("wxPayChannelPayMethodCode", methodCode.toString());
    }

    public static int getWxPayChannelPayMethodCode() {
        return Integer.parseInt(PrefStore.get("wxPayChannelPayMethodCode", "-1"));
    }

    public static void setUnPayChannelPayMethodCode(Integer methodCode) {
        PrefStore.put("unPayChannelPayMethodCode", methodCode.toString());
    }

    public static int getUnPayChannelPayMethodCode() {
        return Integer.parseInt(PrefStore.get("unPayChannelPayMethodCode", "-1"));
    }

    public static void setPayVoiceType(int payVoiceType) {
        PrefStore.put("payVoiceType", "" + payVoiceType);
    }

    public static int getPayVoiceType() {
        // The default follows the older playPayVoice flag: when that is on and no voice type is
        // stored, the type reads as 1.
        return Integer.parseInt(PrefStore.get("payVoiceType", ((isPlayPayVoice()) ? "1" : "0")));
    }

    public static boolean isCloseInnerPrinter() {
        return PrefStore.get("close_inner_printer", "0").equals("1");
    }

    public static void setSplashUrl(String splashUrl) {
        PrefStore.put("splashUrl", splashUrl);
    }

    public static String getSplashUrl() {
        return PrefStore.get("splashUrl", "");
    }

    public static void setSplashEndTime(long splashEndTime) {
        // Stored as text from a long. The getter returns that text with "0" as its default, so
        // callers parse it themselves.
        PrefStore.put("splashEndTime", String.valueOf(splashEndTime));
    }

    public static String getSplashEndTime() {
        return PrefStore.get("splashEndTime", "0");
    }

    public static void setSplashWebUrl(String splashWebUrl) {
        PrefStore.put("splashWebUrl", splashWebUrl);
    }

    public static String getSplashWebUrl() {
        return PrefStore.get("splashWebUrl", "");
    }

    public static void setSplashStartTime(long splashStartTime) {
        PrefStore.put("splashStartTime", String.valueOf(splashStartTime));
    }

    public static String getSplashStartTime() {
        return PrefStore.get("splashStartTime", "0");
    }

    public static boolean isCombineAliPayAndWxPay() {
        return PrefStore.get("combineAliPayAndWxPay", "0").equals("1");
    }

    public static void setCombineAliPayAndWxPay(boolean isCombine) {
        PrefStore.put("combineAliPayAndWxPay", (isCombine ? "1" : "0"));
    }

    public static boolean isCombinePayChange() {
        return PrefStore.get("combinePayChange", "0").equals("1");
    }

    public static void setCombinePayChange(boolean isChange) {
        PrefStore.put("combinePayChange", (isChange ? "1" : "0"));
    }

    public static void setCheckoutMustFillTraceCode(boolean isMustFill) {
        PrefStore.put("checkoutMustFillTraceCode", (isMustFill ? "1" : "0"));
    }

    public static boolean isCheckoutMustFillTraceCode() {
        return PrefStore.get("checkoutMustFillTraceCode", "0").equals("1");
    }

    public static void setCheckoutNewVersion(boolean isUseNewVersion) {
        PrefStore.put("checkoutNewVersion", (isUseNewVersion ? "1" : "0"));
    }

    public static boolean isCheckoutNewVersion() {
        return PrefStore.get("checkoutNewVersion", "1").equals("1");
    }

    public static boolean isStandardPrice() {
        return PrefStore.get("standardPrice", "0").equals("1");
    }

    public static void setStandardPrice(boolean isStandardPrice) {
        PrefStore.put("standardPrice", (isStandardPrice ? "1" : "0"));
    }

    public static boolean isFixedPriceFreeDiscount() {
        return PrefStore.get("fixedPriceFreeDiscount", "0").equals("1");
    }

    public static void setFixedPriceFreeDiscount(boolean isStandardPrice) {
        PrefStore.put("fixedPriceFreeDiscount", (isStandardPrice ? "1" : "0"));
    }

    public static void setStoreWebSizeFullDomain(String domain) {
        PrefStore.put("storeWebSizeFullDomain", domain);
    }

    public static String getStoreWebSizeFullDomain() {
        // The domain getters default to null rather than an empty string.
        return PrefStore.get("storeWebSizeFullDomain", null);
    }

    public static void setDomain(String domain) {
        PrefStore.put("domain", domain);
    }

    public static String getDomain() {
        return PrefStore.get("domain", null);
    }

    public static int getThemeColor() {
        // The theme defaults to 1 only when an account is logged in and theme sync reports it as
        // enabled. Otherwise it defaults to 0.
        return Integer.parseInt(PrefStore.get("ThemeColor", (GlobalState2.loginAccount != null && DataSyncManager.isThemeEnabled()) ? "1" : "0"));
    }

    public static String getRetailModelVersion() {
        return PrefStore.get("RetailModelVersion", "");
    }

    public static boolean isPlayPayVoice() {
        return PrefStore.get("playPayVoice", "0").equals("1");
    }

    public static void setPlayPayVoice(boolean isPlayPayVoice) {
        PrefStore.put("playPayVoice", (isPlayPayVoice ? "1" : "0"));
    }

    public static final boolean isClientCheckout() {
        return Integer.parseInt(PrefStore.get("client_checkout", "0")) == 1;
    }

    public static boolean isBakeAppointmentGuiderMandatory() {
        return PrefStore.get("BakeAppointmentGuiderMandatory", "1").equals("1");
    }

    public static int getBakeAppointmentPrintCnt() {
        return Integer.parseInt(PrefStore.get("BakeAppointmentPrintCnt", "1"));
    }

    public static boolean isWeightProductAddCartDefault() {
        return PrefStore.get("WeightProductAddCartDefault", "0").equals("1");
    }

    public static void setShowAiAd(boolean show) {
        // Updates the static flag on AiFileNameUtil before saving, so code that reads that field
        // sees the change at once.
        AiFileNameUtil.showAiAd = show;
        PrefStore.put("ShowAiAd", (show ? "1" : "0"));
    }

    public static boolean isShowAiAd() {
        // The assignment refreshes AiFileNameUtil.showAiAd with the stored value (default on) on
        // every read.
        return AiFileNameUtil.showAiAd = PrefStore.get("ShowAiAd", "1").equals("1");
    }

    public static boolean isUseDelivery() {
        return PrefStore.get("useDelivery", "0").equals("1");
    }

    public static void setUseDelivery(boolean useDelivery) {
        PrefStore.put("useDelivery", (useDelivery ? "1" : "0"));
    }

    public static void setAutoDelivery(boolean autoDelivery) {
        PrefStore.put("autoDelivery", (autoDelivery ? "1" : "0"));
    }

    public static boolean isAutoDelivery() {
        return Integer.parseInt(PrefStore.get("autoDelivery", "0")) == 1;
    }

    public static void setReceiverTakeOut(boolean receiverTakeOut) {
        PrefStore.put("receiverTakeOut", (receiverTakeOut ? "1" : "0"));
    }

    public static boolean isReceiverTakeOut() {
        // While online orders are disabled this returns false without reading or changing the
        // stored choice, which comes back once the build flag is cleared.
        if (AppConfig.onlineOrderDisabled) {
            return false;
        }
        return Integer.parseInt(PrefStore.get("receiverTakeOut", "1")) == 1;
    }

    public static int getTicketSaveTimeValue() {
        return Integer.parseInt(PrefStore.get("ticketSaveTimeValue", "0"));
    }

    public static boolean isQuickReceiptRemarks() {
        return Integer.parseInt(PrefStore.get("quickReceiptRemarks", "0")) == 1;
    }

    public static void setQuickReceiptRemarks(boolean isQuickReceiptRemarks) {
        PrefStore.put("quickReceiptRemarks", (isQuickReceiptRemarks ? "1" : "0"));
    }

    public static boolean isUseReceiptRemarks() {
        return Integer.parseInt(PrefStore.get("useReceiptRemarks", "0")) == 1;
    }

    public static void setUseReceiptRemarks(boolean isUseReceiptRemarks) {
        PrefStore.put("useReceiptRemarks", (isUseReceiptRemarks ? "1" : "0"));
    }

    public static boolean isWebOrderAppointmentSpeech() {
        return PrefStore.get("webOrderAppointmentSpeech", "0").equals("1");
    }

    public static int getWebOrderAppointmentSpeechTimes() {
        return Integer.parseInt(PrefStore.get("webOrderAppointmentSpeechTimes", "1"));
    }

    public static void setAllowSwitchWholeSaleMode(boolean value) {
        PrefStore.put("allowSwitchWholeSaleMode", (value) ? "1" : "0");
    }

    public static boolean isAllowSwitchWholeSaleMode() {
        return PrefStore.get("allowSwitchWholeSaleMode", "0").equals("1");
    }

    public static void setWholeSaleMode(boolean value) {
        PrefStore.put("isWholeSaleMode", (value) ? "1" : "0");
    }

    public static boolean isWholeSaleMode() {
        return PrefStore.get("isWholeSaleMode", "0").equals("1");
    }

    public static final boolean isImmersiveMode() {
        return Integer.parseInt(PrefStore.get("immersive_mode", "1")) == 1;
    }

    public static final void setImmersiveMode(boolean isImmersiveMode) {
        PrefStore.put("immersive_mode", (isImmersiveMode ? "1" : "0"));
    }

    public static final int getRoundingTypePosition() {
        return Integer.parseInt(PrefStore.get("rounding_type_position", "0"));
    }

    public static final void setRoundingTypePosition(int roundingTypePosition) {
        PrefStore.put("rounding_type_position", "" + roundingTypePosition);
    }

    public static String getDemoAccount() {
        return PrefStore.get("demoAccount", null);
    }

    public static void setDemoAccount(String demoAccount) {
        PrefStore.put("demoAccount", demoAccount);
    }

    public static String getPushDatetime() {
        // The default is a far-future date string, so any comparison with a real push time sees
        // the default as later.
        return PrefStore.get("push_datetime", "3099-01-01 00:00:00");
    }

    public static void setPushDatetime(String datetime) {
        PrefStore.put("push_datetime", datetime);
    }

    public static void setPayOnMain(boolean payOnMain) {
        PrefStore.put("payOnMain", (payOnMain) ? "1" : "0");
    }

    public static boolean isPayOnMain() {
        return PrefStore.get("payOnMain", "0").equals("1");
    }

    public static void setPrinterNum(int printerNum) {
        PrefStore.put("printer_num_info", "" + printerNum);
    }

    public static int getPrinterNum() {
        return Integer.parseInt(PrefStore.get("printer_num_info", "0"));
    }

    public static int getKitchenPrinterDeviceType(long key) {
        // The key embeds the printer key. Example: key 5 reads "kitchen_printer_device_type_5",
        // defaulting to 0.
        return Integer.parseInt(PrefStore.get("kitchen_printer_device_type_" + key, "0"));
    }

    public static int getKitchenPrinterUseType() {
        return Integer.parseInt(PrefStore.get("kitchen_printer_use_type", "1"));
    }

    public static int getTablePrinterUseType() {
        return Integer.parseInt(PrefStore.get("table_printer_use_type", "0"));
    }

    public static int getTablePrinterNum() {
        return Integer.parseInt(PrefStore.get("table_printer_num_info", "0"));
    }

    public static int getTargetDensityDpi() {
        return Integer.parseInt(PrefStore.get("targetDensityDpi", "-1"));
    }

    public static void setTargetDensityDpi(int targetDensityDpi) {
        PrefStore.put("targetDensityDpi", "" + targetDensityDpi);
    }

    public static boolean isEnableFlowSync() {
        return PrefStore.get("enableFlowSync", "1").equals("1");
    }

    public static void setEnableFlowSync(boolean value) {
        PrefStore.put("enableFlowSync", (value) ? "1" : "0");
    }

    public static boolean isForcePrintAsImage() {
        return PrefStore.get("ForcePrintAsImage", "0").equals("1");
    }

    public static boolean isPrintAsImage() {
        return PrefStore.get("PrintAsImage", "0").equals("1");
    }

    public static boolean isReadCardId() {
        // Reading the card id defaults to off for one flavor and to on for all others.
        if (AppConfig.flavor.equals("restaurantQuickCashForCyx")) {
            return "1".equals(PrefStore.get("IsReadCardId", "0"));
        } else {
            return "1".equals(PrefStore.get("IsReadCardId", "1"));
        }
    }

    public static boolean isPrintAfterCheck() {
        return PrefStore.get("print_after_check", "1").equals("1");
    }

    public static boolean isPinPrintUnit() {
        return PrefStore.get("PinPrintUnit", "0").equals("1");
    }

    public static boolean isPinPrintBarcode() {
        return PrefStore.get("PinPrintBarcode", "0").equals("1");
    }

    public static boolean isPinPrintCustomerName() {
        return PrefStore.get("PinPrintCustomerName", "1").equals("1");
    }

    public static boolean isPinPrintCustomerAddress() {
        return PrefStore.get("PinPrintCustomerAddress", "1").equals("1");
    }

    public static boolean isPinPrintCustomerPhone() {
        return PrefStore.get("PinPrintCustomerPhone", "1").equals("1");
    }

    public static boolean isPinPrintCustomerArrearage() {
        return PrefStore.get("PinPrintCustomerArrearage", "1").equals("1");
    }

    public static boolean isPinPrintCashier() {
        return PrefStore.get("PinPrintCashier", "1").equals("1");
    }

    public static boolean isPinPrintRemain() {
        return PrefStore.get("PinPrintRemain", "1").equals("1");
    }

    public static boolean isPinPrintCustomerPoint() {
        return PrefStore.get("PinPrintCustomerPoint", "1").equals("1");
    }

    public static boolean isPinPrintStoreAddress() {
        return PrefStore.get("PinPrintStoreAddress", "1").equals("1");
    }

    public static String getHostClientSyncTimeStamp() {
        // Defaults to null, which tells callers that no sync has happened yet.
        return PrefStore.get("HostClientSyncTimeStamp", null);
    }

    public static void setHostClientSyncTimeStamp(String version) {
        PrefStore.put("HostClientSyncTimeStamp", version);
    }

    public static boolean isOrderSend() {
        return PrefStore.get("orderSend", "1").equals("1");
    }

    public static boolean isOrderTake() {
        return PrefStore.get("orderTake", "1").equals("1");
    }

    public static boolean isOrderCurrent() {
        return PrefStore.get("orderCurrent", "1").equals("1");
    }

    public static String getNextQueryStartTime() {
        return PrefStore.get("nextQueryStartTime");
    }

    public static void setNextQueryStartTime(String time) {
        PrefStore.put("nextQueryStartTime", time);
    }

    public static String getLastAutoBackUpTime() {
        return PrefStore.get("lastAutoBackUpTime", "");
    }

    public static void setLastAutoBackUpTime(String time) {
        PrefStore.put("lastAutoBackUpTime", time);
    }

    /**
     * Does nothing for a null token. Otherwise it always writes the expiry, but writes each token
     * only when it is non-null, so a token left out of the new object keeps its previous stored
     * value.
     */
    public static void saveSyncTocken(ValririoTocken valririoTocken) {
        if (valririoTocken != null) {
            PrefStore.put("sync_accessTokenExpiresAt", valririoTocken.getAccessTokenExpiresAt());
            if (valririoTocken.getAccessToken() != null) {
                AppLog.debug("dbg", "encrypt accesstoken saved");
                PrefStore.put("sync_accessToken", valririoTocken.getAccessToken());
            }
            if (valririoTocken.getRefreshToken() != null) {
                PrefStore.put("sync_refreshToken", valririoTocken.getRefreshToken());
            }
        }
    }

    /**
     * Fills in the expiry and the user id first, then returns null when either stored token is
     * empty, so a half-saved pair counts as no token at all.
     */
    public static ValririoTocken getSyncTocken() {
        ValririoTocken valririoTocken = new ValririoTocken();
        valririoTocken.setAccessTokenExpiresAt(PrefStore.get("sync_accessTokenExpiresAt"));

        String encryptAccessToken = PrefStore.get("sync_accessToken");
        String encryptRefreshToken = PrefStore.get("sync_refreshToken");

        valririoTocken.setUserId(getSyncUserId());

        if (TextUtils.isEmpty(encryptAccessToken) || TextUtils.isEmpty(encryptRefreshToken)) {
            return null;
        }
        valririoTocken.setAccessToken(encryptAccessToken);
        valririoTocken.setRefreshToken(encryptRefreshToken);
        return valririoTocken;
    }

    /**
     * Builds the account from several keys: account name, decrypted password, master flag, user id
     * and the token object from getSyncTocken, which may be null.
     */
    public static ValririoAccount getSyncAccount() {
        ValririoAccount valririoAccount = new ValririoAccount();
        valririoAccount.setAccount(PrefStore.get("sync_account", null));

        String password = PrefStore.get("sync_password", null);
        if (password != null && !password.equals("")) {
            try {
                // If decryption throws, the error is logged and the stored text is passed on
                // unchanged as the password.
                password = PasswordCipher.decrypt(password);
            } catch (Exception e) {
                AppLog.error(e);
            }
        }

        valririoAccount.setPassword(password);

        final String sync_isMaster = PrefStore.get("sync_isMaster", null);
        // Boolean.valueOf is true only for "true", ignoring case. saveSyncAccount stores "" +
        // getIsMaster, so a null flag is saved as "null" and reads back as false.
        if (sync_isMaster != null && !sync_isMaster.equals("")) {
            valririoAccount.setIsMaster(Boolean.valueOf(sync_isMaster));
        } else {
            valririoAccount.setIsMaster(false);
        }

        valririoAccount.setUserId(getSyncUserId());
        valririoAccount.setValririoTocken(getSyncTocken());

        return valririoAccount;
    }

    /**
     * Writes the account fields, then the user id, then the tokens, and last the login time, so a
     * failure partway leaves the earlier keys already written.
     */
    public static void saveSyncAccount(ValririoAccount valririoAccount) {
        PrefStore.put("sync_account", valririoAccount.getAccount());
        try {
            // If encryption throws, the catch branch writes the password from the account as
            // given.
            String password = PasswordCipher.encrypt(valririoAccount.getPassword());
            if (password == null) {
                password = PasswordCipher.encrypt(valririoAccount.getPassword());
            }
            PrefStore.put("sync_password", password);
        } catch (Exception e) {
            AppLog.error(e);
            PrefStore.put("sync_password", valririoAccount.getPassword());
        }

        PrefStore.put("sync_isMaster", ("" + valririoAccount.getIsMaster()));
        // A non-positive user id is skipped by setSyncUserId, which leaves the previous id stored.
        setSyncUserId(valririoAccount.getUserId());
        saveSyncTocken(valririoAccount.getValririoTocken());

        saveAccountLoginTime();
    }

    /**
     * Stamps the current time in "yyyy/MM/dd HH:mm" format, using the device's default locale and
     * time zone. A new formatter is made on each call.
     */
    public static void saveAccountLoginTime() {
        Date date = new Date();
        SimpleDateFormat LOCAL_DATE_FORMAT = new SimpleDateFormat("yyyy/MM/dd HH:mm");
        String lastLoginTime = LOCAL_DATE_FORMAT.format(date);
        PrefStore.put("account_login_time", lastLoginTime);
    }

    public static void clearSyncAccount() {
        PrefStore.put("sync_account", null);
        PrefStore.put("sync_password", null);
        PrefStore.put("sync_isMaster", null);
        PrefStore.put("sync_userId", null);
    }

    public static int getSyncUserId() {
        // 0 when no positive user id has ever been saved.
        return Integer.parseInt(PrefStore.get("sync_userId", "0"));
    }

    public static void setSyncUserId(int syncUserId) {
        // Only positive ids are written. Zero or negative ids leave the previous value in place.
        if (syncUserId > 0) {
            PrefStore.put("sync_userId", "" + syncUserId);
        }
    }

    public static final int getHysTableNoType() {
        // The table-number type defaults to 1 when no-input is on and to 0 otherwise. It is read
        // at call time.
        return Integer.parseInt(PrefStore.get("HysTableNoType", (isHysNoInput() ? "1" : "0")));
    }

    public static String getAdyenTerminalSn() {
        // The terminal serial defaults to "".
        return PrefStore.get("adyenTerminalSn", "");
    }

    public static boolean isAdyenPrintCustomerCopy() {
        return PrefStore.get("AdyenPrintCustomerCopy", "0").equals("1");
    }

    public static void setInputOnlinePayCodeManual(boolean value) {
        PrefStore.put("InputOnlinePayCodeManual", (value) ? "1" : "0");
    }

    public static boolean isInputOnlinePayCodeManual() {
        return PrefStore.get("InputOnlinePayCodeManual", "0").equals("1");
    }

    public static void setAlipayTouchSn(String sn) {
        PrefStore.put("AlipayTouchSn", sn);
    }

    public static String getAlipayTouchSn() {
        return PrefStore.get("AlipayTouchSn", "");
    }

    public static boolean isHangAddMerge() {
        return PrefStore.get("hang_add_merge", "0").equals("1");
    }

    public static boolean isAutoDetect() {
        return PrefStore.get("AutoDetect", "1").equals("1");
    }

    public static void setDatabaseCorrupted(boolean value) {
        // This corruption flag is stored as a plain preference. It does not depend on the database
        // that clearLoginCashier works on.
        PrefStore.put("DatabaseCorrupted", (value) ? "1" : "0");
    }

    public static boolean isDatabaseCorrupted() {
        return PrefStore.get("DatabaseCorrupted", "0").equals("1");
    }

    /**
     * Setting the first-login flag to true also marks that the KDS process type needs choosing.
     * Setting it to false leaves that marker unchanged.
     */
    public static void setFirstCashierLogin(boolean isFirstLogin) {
        PrefStore.put("firstCashierLogin", (isFirstLogin) ? "1" : "0");
        if (isFirstLogin) {
            setKdsSelectProcessTypeNeed(true);
        }
    }

    public static boolean isFirstCashierLogin() {
        // Defaults to true, so a fresh install counts as a first login.
        return PrefStore.get("firstCashierLogin", "1").equals("1");
    }

    public static void setKdsSelectProcessTypeNeed(boolean needSetting) {
        PrefStore.put("KdsSelectProcessTypeNeed", (needSetting ? "1" : "0"));
    }

    public static void setHangTablePrint(boolean isPrint) {
        PrefStore.put("HangTablePrint", (isPrint) ? "1" : "0");
    }

    public static boolean isHangTablePrint() {
        // Table and kitchen printing on hang both default to on.
        return PrefStore.get("HangTablePrint", "1").equals("1");
    }

    public static void setHangKitchenPrint(boolean isPrint) {
        PrefStore.put("HangKitchenPrint", (isPrint) ? "1" : "0");
    }

    public static boolean isHangKitchenPrint() {
        return PrefStore.get("HangKitchenPrint", "1").equals("1");
    }

    @Nullable
    public static String getFirstLanguage() {
        // Returns null when no first language has been recorded.
        return PrefStore.get("firstLanguage", null);
    }

    /**
     * Works out a language code by joining a locale's language and country. Example: zh-TW gives
     * "zhTW", any English locale gives "en" (Locale.ENGLISH has no country), and any other
     * unlisted locale gives "zhCN".
     */
    public static final String getLocalLanguage() {
        Locale language;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            // On API 24 and above the first entry of the user's locale list is used. Older
            // releases use the single default locale.
            language = LocaleList.getDefault().get(0);
        } else {
            //noinspection deprecation
            language = Locale.getDefault();
        }

        // The baseline when no later branch matches is Simplified Chinese, "zh" + "CN".
        String defaultLanguage = (Locale.SIMPLIFIED_CHINESE.getLanguage() + Locale.SIMPLIFIED_CHINESE.getCountry());
        if ("zh".equalsIgnoreCase(language.getLanguage()) && "TW".equalsIgnoreCase(language.getCountry())) {
            defaultLanguage = (Locale.TRADITIONAL_CHINESE.getLanguage() + Locale.TRADITIONAL_CHINESE.getCountry());
        } else if ("en".equalsIgnoreCase(language.getLanguage())) {
            defaultLanguage = (Locale.ENGLISH.getLanguage() + Locale.ENGLISH.getCountry());
        } else if ("RU".equalsIgnoreCase(language.getLanguage())) {
            defaultLanguage = (Constants.LOCALE_RU.getLanguage() + Constants.LOCALE_RU.getCountry());
        } else if ("pt".equalsIgnoreCase(language.getLanguage())) {
            defaultLanguage = (Constants.LOCALE_PT.getLanguage() + Constants.LOCALE_PT.getCountry());
        }

        // A stored LocalLanguage applies to non-custom builds and to flavors whose lower-cased
        // name contains "selfretail". Other custom builds always get the language from the device
        // locale.
        if (!AppConfig.customBuild || AppConfig.flavor.toLowerCase().contains("selfRetail".toLowerCase())) {
            return PrefStore.get("LocalLanguage", defaultLanguage);
        } else {
            return defaultLanguage;
        }
    }

    public static void setShelfLifeWarnDay(int shelfLifeWarnDay) {
        PrefStore.put("shelfLifeWarnDay", "" + shelfLifeWarnDay);
    }

    public static void setShelfLifeWarnNotification(boolean isNotification) {
        PrefStore.put("shelfLifeWarnNotification", (isNotification) ? "1" : "0");
    }

    public static boolean isShelfLifeWarnNotification() {
        // Shelf-life warning notifications default to off.
        return PrefStore.get("shelfLifeWarnNotification", "0").equals("1");
    }

    public static void setTicketNoPoint(boolean ticketNoPoint) {
        PrefStore.put("ticketNoPoint", (ticketNoPoint) ? "1" : "0");
    }

    public static boolean isTicketNoPoint() {
        return PrefStore.get("ticketNoPoint", "0").equals("1");
    }

    public static void setPaymentNeedMarkNoPop(boolean paymentNeedMarkNoPop) {
        PrefStore.put("paymentNeedMarkNoPop", (paymentNeedMarkNoPop) ? "1" : "0");
    }

    public static boolean isPaymentNeedMarkNoPop() {
        // Parsed as an int, so stored text must be numeric.
        return Integer.parseInt(PrefStore.get("paymentNeedMarkNoPop", "0")) == 1;
    }

    public static boolean isOnlyPrintTaiwanInvoice() {
        return PrefStore.get("onlyPrintTaiwanInvoice", "0").equals("1");
    }

    public static boolean isBeautyReceipts() {
        return PrefStore.get("beautyReceipts", "0").equals("1");
    }

    public static void setProduceOrderByMode(int produceOrderByMode) {
        PrefStore.put("ProduceOrderByMode", String.valueOf(produceOrderByMode));
    }

    public static boolean isFreshAutoJump() {
        return PrefStore.get("FreshAutoJump", "1").equals("1");
    }

    public static String getFreshShowCount() {
        return PrefStore.get("FreshShowCount", "5");
    }

    public static void setRecognitionModeValue(String value) {
        PrefStore.put("recognitionModeValue", value);
    }

    public static String getRecognitionModeValue() {
        // The default mode name comes from a string resource chosen by flavor: one resource for
        // two specific flavors and a "close" resource for all others.
        int defaultModeName = StringResIds.recognition_mode_close;
        if ("productionScales".equals(AppConfig.flavor)) {
            defaultModeName = StringResIds.recognition_mode_calculate_rods_2;
        } else if ("aiDiningCar".equals(AppConfig.flavor)) {
            defaultModeName = StringResIds.recognition_mode_check_v4;
        }
        return PrefStore.get("recognitionModeValue", ManagerApp.getInstance().getString(defaultModeName));
    }

    public static int getRecognitionSpeedValue() {
        // The recognition speed defaults to 1.
        return Integer.parseInt(PrefStore.get("RecognitionSpeedValue", "1"));
    }

    public static float getFreshThresholdValue() {
        // Parsed as a float with a default of 0.7. getVersionTwoThreshold returns a similar value
        // as unparsed text.
        return Float.parseFloat(PrefStore.get("FreshThresholdValue", "0.7"));
    }

    public static String getVersionTwoThreshold() {
        return PrefStore.get("VersionTwoThreshold", "0.7");
    }

    public static void setChineseStyleBaking(boolean chineseStyleBaking) {
        PrefStore.put("ChineseStyleBaking", (chineseStyleBaking) ? "1" : "0");
    }

    public static boolean isChineseStyleBaking() {
        return PrefStore.get("ChineseStyleBaking", "0").equals("1");
    }

    public static void setShoppingCardStyle(int shoppingCardStyle) {
        PrefStore.put("shoppingCardStyle", "" + shoppingCardStyle);
    }

    public static int getShoppingCardStyle() {
        return Integer.parseInt(PrefStore.get("shoppingCardStyle", "0"));
    }

    public static int getMainInterfaceStyle() {
        return Integer.parseInt(PrefStore.get("mainInterfaceStyle", "0"));
    }

    public static void setMainProductShowSelect(int productShowType) {
        PrefStore.put("mainProductSelectType", String.valueOf(productShowType));
    }

    public static int getMainProductShowSelect() {
        return Integer.parseInt(PrefStore.get("mainProductSelectType", "0"));
    }

    public static void setInStoreOrderPrintReceipt(boolean inStoreOrderPrintReceipt) {
        PrefStore.put("inStoreOrderPrintReceipt", (inStoreOrderPrintReceipt) ? "1" : "0");
    }

    public static void setWeightAutoAddProductBarcode(String barcode) {
        PrefStore.put("weightAutoAddProductBarcode", barcode);
    }

    public static boolean isApkDownloadSuccess() {
        return PrefStore.get("ApkDownloadSuccess", "1").equals("1");
    }

    public static void setApkDownloadSuccess(boolean success) {
        PrefStore.put("ApkDownloadSuccess", (success) ? "1" : "0");
    }

    public static String[] getRemarkQuickInputTags() {
        // The default "[]" parses to an empty array, so callers get a non-null array when nothing
        // is stored.
        final String tagJson = PrefStore.get("remarkQuickInputTags", "[]");
        return gson.fromJson(tagJson, String[].class);
    }

    public static void setRemarkQuickInputTags(String[] tags) {
        // A null array removes the key, so the next read falls back to the empty-array default.
        if (tags != null) {
            PrefStore.put("remarkQuickInputTags", gson.toJson(tags));
        } else {
            PrefStore.remove("remarkQuickInputTags");
        }
    }

    public static int getOnlinePayScanType() {
        if (!AppConfig.skipCameraCheck) {
            Camera.getNumberOfCameras();
        }
        return Integer.parseInt(PrefStore.get("online_pay_scan_type", "1"));
    }

    public static int getSelfSaleRecognitionMode() {
        return Integer.parseInt(PrefStore.get("SelfSaleRecognitionMode", "0"));
    }

    public static void setShowLastTicketInfo(boolean showLastTicketInfo) {
        PrefStore.put("show_last_ticket_info", showLastTicketInfo ? "1" : "0");
    }

    public static boolean isShowLastTicketInfo() {
        return PrefStore.get("show_last_ticket_info", "0").equals("1");
    }

    public static void setCsVersionUpdate(boolean isLiteSupport) {
        PrefStore.put("CSVersionUpdate", (isLiteSupport) ? "1" : "0");
    }

    public static boolean isCsVersionUpdate() {
        return "1".equals(PrefStore.get("CSVersionUpdate", "1"));
    }

    /**
     * The tag is added to a fixed prefix. Example: tag "scan" writes key "ShowNewFunctionTipscan",
     * so each feature tip keeps its own flag.
     */
    public static void setShowNewFunctionTipIsShown(String tag, boolean shown) {
        final String key = "ShowNewFunctionTip" + tag;
        PrefStore.put(key, (shown) ? "1" : "0");
    }

    public static void setChineseFoodOrderWaitCallSetting(boolean hx) {
        PrefStore.put("ChineseFoodOrderWaitCallSetting", (hx ? "1" : "0"));
    }

    public static void setChineseFoodOrderLockData(String lockData) {
        PrefStore.put("ChineseFoodOrderLockData", lockData);
    }

    public static int getMainMenuStyle() {
        // The menu style defaults to 9 in self-order mode, 0 in sell mode and 4 otherwise.
        return Integer.parseInt(PrefStore.get("mainBarMenuStyle", AppConfig.isSelfOrderMode() ? "9" : ((SellModeUtil.isSellMode()) ? "0" : "4")));
    }

    public static void setLastHostRegisterResponse(String registerJson) {
        PrefStore.put("LastHostRegisterResponse", registerJson);
    }

    public static String getLastHostRegisterResponse() {
        // The last host registration response is stored as raw JSON text with no default.
        return PrefStore.get("LastHostRegisterResponse");
    }

    public static int getPriceLabelBlineHeight() {
        // The B-line height and margin both default to 2.
        return Integer.parseInt(PrefStore.get("PriceLabelBlineHeight", "2"));
    }

    public static void setPriceLabelBlineHeight(int value) {
        PrefStore.put("PriceLabelBlineHeight", "" + value);
    }

    public static int getPriceLabelBlineMargin() {
        return Integer.parseInt(PrefStore.get("PriceLabelBlineMargin", "2"));
    }

    public static void setPriceLabelBlineMargin(int value) {
        PrefStore.put("PriceLabelBlineMargin", "" + value);
    }

    public static boolean isPriceLabelBline() {
        // The B-line default comes from a boolean resource, following the same pattern as label
        // reverse printing.
        return PrefStore.get("PriceLabelBline", ManagerApp.getInstance().getResources().getBoolean(BoolResIds.default_label_bline) ? "1" : "0").equals("1");
    }

    public static void setPriceLabelBline(boolean isPriceLabelBline) {
        PrefStore.put("PriceLabelBline", (isPriceLabelBline) ? "1" : "0");
    }

    public static int getPriceLabelConversionUnit() {
        // The conversion unit defaults to 0.
        return Integer.parseInt(PrefStore.get("PriceLabelConversionUnit", "0"));
    }

    public static void setPriceLabelConversionUnit(int value) {
        PrefStore.put("PriceLabelConversionUnit", String.valueOf(value));
    }

    public static boolean isCustomerGoToPay() {
        // Going to pay defaults to on, and so does the low-balance warning below.
        return PrefStore.get("customerGoToPay", "1").equals("1");
    }

    public static boolean isCustomerBalanceNotEnoughWarning() {
        return PrefStore.get("customerBalanceNotEnoughWarning", "1").equals("1");
    }

    public static void setCustomerBalanceNotEnoughWarning(boolean customerBalanceNotEnoughWarning) {
        PrefStore.put("customerBalanceNotEnoughWarning", (customerBalanceNotEnoughWarning) ? "1" : "0");
    }

    public static boolean isCustomerBirthdayNotification() {
        return PrefStore.get("customerBirthdayNotification", "0").equals("1");
    }

    public static void setCustomerBirthdayNotification(boolean customerBirthdayNotification) {
        PrefStore.put("customerBirthdayNotification", (customerBirthdayNotification) ? "1" : "0");
    }

    public static void setCustomerBirthdayRange(int customerBirthdayRange) {
        PrefStore.put("customerBirthdayRange", "" + customerBirthdayRange);
    }

    public static int getBookingAppointmentViewMode() {
        // The booking view mode defaults to 1, and the call type to 0.
        return Integer.parseInt(PrefStore.get("BookingAppointmentViewMode", "1"));
    }

    public static void setBookingAppointmentViewMode(int bookingAppointmentViewMode) {
        PrefStore.put("BookingAppointmentViewMode", String.valueOf(bookingAppointmentViewMode));
    }

    public static int getBookingCallType() {
        return Integer.parseInt(PrefStore.get("BookingCallType", "0"));
    }

    public static void setBookingCallType(int bookingCallType) {
        PrefStore.put("BookingCallType", String.valueOf(bookingCallType));
    }

    public static boolean isBookingTableHideStatus() {
        return PrefStore.get("BookingTableHideStatus", "0").equals("1");
    }

    public static void setBookingTableHideStatus(boolean status) {
        PrefStore.put("BookingTableHideStatus", (status) ? "1" : "0");
    }

    public static boolean isAppointmentUploadPicture() {
        return PrefStore.get("appointmentUploadPicture", "1").equals("1");
    }

    public static void setAppointmentUploadPicture(boolean appointmentUploadPicture) {
        PrefStore.put("appointmentUploadPicture", (appointmentUploadPicture) ? "1" : "0");
    }

    public static boolean isAppointmentOrderManualCb() {
        // Parsed as an int. The manual appointment checkbox defaults to off.
        return Integer.parseInt(PrefStore.get("appointment_order_manual_cb", "0")) == 1;
    }

    public static boolean isAppointmentRemarkRequire() {
        return PrefStore.get("appointmentRemarkRequire", "0").equals("1");
    }

    public static void setAppointmentRemarkRequire(boolean require) {
        PrefStore.put("appointmentRemarkRequire", (require) ? "1" : "0");
    }

    public static int getProductCameraRotation() {
        return Integer.parseInt(PrefStore.get("ProductCameraRotation", "0"));
    }

    public static void setProductAutoPeeling(boolean productAutoPeeling) {
        PrefStore.put("isProductAutoPeeling", (productAutoPeeling) ? "1" : "0");
    }

    public static boolean isProductAutoPeeling() {
        return PrefStore.get("isProductAutoPeeling", "0").equals("1");
    }

    public static int getProductCameraDataFlipType() {
        // Two device brands default to flip type 1 and every other brand to 0. The null check
        // covers a missing Build.BRAND.
        final String brand = Build.BRAND;
        String defaultType = "0";
        if (brand != null && (brand.equals("SUNMI") || brand.equals("iMin"))) {
            defaultType = "1";
        }
        return Integer.parseInt(PrefStore.get("ProductCameraDataFlipType", defaultType));
    }

    public static String getSellModeSuffix() {
        // Shared by the main-bar menu methods to keep separate keys for sell mode.
        return SellModeUtil.isSellMode() ? "_sell" : "";
    }

    public static String getDeviceNameValue() {
        return PrefStore.get("DeviceNameValue", "");
    }

    private static String getDefaultCheckNetPrinterByCmd() {
        // Always "1", so the network printer check defaults to on.
        return "1";
    }

    public static final boolean isCheckNetPrinterByCmd() {
        return Integer.parseInt(PrefStore.get("checkNetPrinterByCmd", getDefaultCheckNetPrinterByCmd())) == 1;
    }

    public static String getPinInstructions() {
        return PrefStore.get("PinInstructions");
    }

    public static boolean isPrintQrcode() {
        // QR code printing defaults to on.
        return PrefStore.get("isPrintQrcode", "1").equals("1");
    }

    /**
     * Each online-order receive check below returns false while AppConfig.onlineOrderDisabled is
     * set, without reading or changing the stored choice. Otherwise the stored flag, default on,
     * decides.
     */
    public static boolean isReceiveEleOrder() {
        if (AppConfig.onlineOrderDisabled) {
            return false;
        }
        return PrefStore.get("receiveEleOrder", "1").equals("1");
    }

    public static void setReceiveEleOrder(boolean receiveEleOrder) {
        PrefStore.put("receiveEleOrder", (receiveEleOrder) ? "1" : "0");
    }

    public static boolean isReceiveJingdongOrder() {
        if (AppConfig.onlineOrderDisabled) {
            return false;
        }
        return PrefStore.get("receiveJingdongOrder", "1").equals("1");
    }

    public static boolean isReceiveKoubeiOrder() {
        if (AppConfig.onlineOrderDisabled) {
            return false;
        }
        return PrefStore.get("receiveKoubeiOrder", "1").equals("1");
    }

    public static void setReceiveKoubeiOrder(boolean receiveKoubeiOrder) {
        PrefStore.put("receiveKoubeiOrder", (receiveKoubeiOrder) ? "1" : "0");
    }

    public static boolean isReceiveMeituanOrder() {
        if (AppConfig.onlineOrderDisabled) {
            return false;
        }
        return PrefStore.get("receiveMeituanOrder", "1").equals("1");
    }

    public static void setReceiveMeituanOrder(boolean receiveMeituanOrder) {
        PrefStore.put("receiveMeituanOrder", (receiveMeituanOrder) ? "1" : "0");
    }

    public static boolean isReceiveZiyingOrder() {
        if (AppConfig.onlineOrderDisabled) {
            return false;
        }
        return PrefStore.get("receiveZiyingOrder", "1").equals("1");
    }

    public static void setReceiveZiyingOrder(boolean receiveZiyingOrder) {
        PrefStore.put("receiveZiyingOrder", (receiveZiyingOrder) ? "1" : "0");
    }

    public static boolean isReceiveUberOrder() {
        if (AppConfig.onlineOrderDisabled) {
            return false;
        }
        return PrefStore.get("receiveUberOrder", "1").equals("1");
    }

    public static boolean isReceiveDouyinOrder() {
        if (AppConfig.onlineOrderDisabled) {
            return false;
        }
        return PrefStore.get("receiveDouyinOrder", "1").equals("1");
    }

    public static void setProductSpeech(boolean productSpeech) {
        PrefStore.put("productSpeech", (productSpeech) ? "1" : "0");
    }

    public static boolean isProductSpeech() {
        return PrefStore.get("productSpeech", "0").equals("1");
    }

    public static void setAiManagementCloud(boolean aiManagementCloud) {
        PrefStore.put("AiManagementCloud", (aiManagementCloud) ? "1" : "0");
    }

    public static boolean isAiManagementCloud() {
        return PrefStore.get("AiManagementCloud", "0").equals("1");
    }

    public static boolean isOneByOneKitchen() {
        return PrefStore.get("one_by_one_kitchen", "0").equals("1");
    }

    public static boolean isOneByOneKitchen0() {
        return PrefStore.get("one_by_one_kitchen_0", "0").equals("1");
    }

    public static void setSaleListCombine(boolean saleListCombine) {
        PrefStore.put("sale_list_combine", (saleListCombine) ? "1" : "0");
    }

    public static boolean isSaleListCombine() {
        // Combining sale-list lines defaults to on.
        return PrefStore.get("sale_list_combine", "1").equals("1");
    }

    public static boolean isGuiderNotice() {
        return PrefStore.get("guider_notice", "0").equals("1");
    }

    public static boolean isNewProductRemind() {
        return PrefStore.get("newProductRemind", "0").equals("1");
    }

    public static boolean isPopCustomerCoupon() {
        return PrefStore.get("popCustomerCoupon", "0").equals("1");
    }

    public static boolean isStartOnBooted() {
        // Start on boot defaults to on in kiosk mode and for two self-sale flavors, and to off
        // elsewhere.
        return PrefStore.get("startOnBooted", (AppConfig.isKioskMode() || TextUtils.equals("selfSale", AppConfig.flavor) || TextUtils.equals("zspotSelfSale", AppConfig.flavor)) ? "1" : "0").equals("1");
    }

    public static void setStartOnBooted(boolean isStart) {
        PrefStore.put("startOnBooted", (isStart) ? "1" : "0");
    }

    public static void setPriceLabelReversePrint(boolean isReversePrint) {
        PrefStore.put("price_label_reverse_print", (isReversePrint) ? "1" : "0");
    }

    public static boolean isPriceLabelReversePrint() {
        return PrefStore.get("price_label_reverse_print", "1").equals("1");
    }

    public static String getPrinterModel() {
        // The default printer model comes from a string resource picked by device check. The first
        // device check is tested before the second, and any other device gets the TSPL model
        // string.
        String defaultModel = ManagerApp.getInstance().getString(StringResIds.printer_model_tspl);

        if (Constants.isZhiqiDevice()) {
            defaultModel = ManagerApp.getInstance().getString(StringResIds.printer_model_zhiqi);
        } else if (Constants.isSunmiDevice()) {
            defaultModel = ManagerApp.getInstance().getString(StringResIds.printer_model_sunmi);
        }
        return PrefStore.get("PrinterModel", defaultModel);
    }

    public static boolean isMainShowScaleModule() {
        // Showing the scale module defaults to on when AppConfig.scaleDeviceType is 7.
        return PrefStore.get("mainShowScaleModule", (AppConfig.scaleDeviceType == 7 ? "1" : "0")).equals("1");
    }

    public static void setMainShowScaleModule(final Boolean isMainShowScaleModule) {
        // A null Boolean writes null instead of "0", which lets the key be reset as well as set.
        if (isMainShowScaleModule != null) {
            PrefStore.put("mainShowScaleModule", (isMainShowScaleModule ? "1" : "0"));
        } else {
            PrefStore.put("mainShowScaleModule", null);
        }
    }

    public static final int getScaleDigitType() {
        // The scale digit type uses the same device-type-7 rule for its default.
        // clearScaleDigitType removes the key so that default comes back.
        return Integer.parseInt(PrefStore.get("scaleDigitType", (AppConfig.scaleDeviceType == 7 ? "1" : "0")));
    }

    public static final void clearScaleDigitType() {
        PrefStore.remove("scaleDigitType");
    }

    public static void setCloseMyStoreAd(boolean isCloseMyStoreAd) {
        PrefStore.put("closeMyStoreAd", (isCloseMyStoreAd ? "1" : "0"));
    }

    public static boolean isFnNeedWeight() {
        return PrefStore.get("fnNeedWeight", "0").equals("1");
    }

    public static void setKdsBake(KdsBakeResult result) {
        PrefStore.put("kdsBake", JsonUtil.getGson().toJson(result));
    }

    public static void setSalesModelHeader(@Nullable List<SalesModelHeader> salesModelHeader) {
        // A null or empty list is stored as "" rather than as an empty JSON array.
        if (CollectionUtil.isNotEmpty(salesModelHeader)) {
            PrefStore.put("salesModelHeader", JsonUtil.getGson().toJson(salesModelHeader, new TypeToken<List<SalesModelHeader>>() {
            }.getType()));
        } else {
            PrefStore.put("salesModelHeader", "");
        }
    }

    public static void setFlowPrintLabelCheck(boolean isFlowPrintLabelCheck) {
        PrefStore.put("isFlowPrintLabelCheck", (isFlowPrintLabelCheck) ? "1" : "0");
    }

    public static void setSecondDspShowWeightInfo(boolean b) {
        PrefStore.put("SecondDsp_show_weight_info", (b ? "1" : "0"));
    }

    public static boolean isSecondDspShowWeightInfo() {
        return Integer.parseInt(PrefStore.get("SecondDsp_show_weight_info", "0")) == 1;
    }

    public static void setEnableShowInventory(boolean b) {
        PrefStore.put("enableShowInventory", (b ? "1" : "0"));
    }

    public static void setEnableShowPrice(boolean b) {
        PrefStore.put("enableShowPrice", (b ? "1" : "0"));
    }

    public static void setFlowInCodeLength(String value) {
        PrefStore.put("FlowInCodeLength", value);
    }

    public static void setFlowInColorJson(String value) {
        PrefStore.put("FlowInColorJson", value);
    }

    public static void setFlowInSizeJson(String value) {
        PrefStore.put("FlowInSizeJson", value);
    }

    // Logs out the current cashier and clears the data cached for the session.
    public static void clearLoginCashier() {
        // Nothing happens when no cashier data is loaded, so no tables are cleared in that case.
        CashierData cashierData = GlobalState2.cashierData;
        if (cashierData != null) {
            if (cashierData.getLoginCashier() != null) {
                // The login row is deleted by uid before the field is cleared, because the uid is
                // read from the login cashier itself.
                LoginCashierTable.getInstance().deleteByCashierUid(GlobalState2.cashierData.getLoginCashier().getUid());
            }
            GlobalState2.cashierData.setLoginCashier(null);
            // Saved after clearing, so the persisted cashier data no longer names a logged-in
            // cashier.
            CashierData.saveCashierData();
            // Removes the sale history table with raw SQL. IF EXISTS keeps a repeated logout from
            // failing.
            DatabaseManager.getDatabase().execSQL("DROP TABLE IF EXISTS saleProductHistory");
            // The five cashier tables are cleared in turn, then the in-memory session cache is
            // reset so nothing from the old session stays in memory.
            CashierSessionTable.getInstance().clear();
            CashierTempTable.getInstance().clear();
            CashierCacheTable.getInstance().clear();
            CashierRecordTable.getInstance().clear();
            CashierStateTable.getInstance().clear();
            CashierSessionCache.INSTANCE.reset();
        }
    }

    public static boolean isBeepVoice() {
        return PrefStore.get("BeepVoice", "0").equals("1");
    }

    private static String getDefaultTicketWidth() {
        // Starts from the config's default ticket width and logs it. For one flavor on a device
        // whose model contains "C7", the default becomes "58mm".
        String defaultWidth = ManagerApp.config.getDefaultTicketWidth();
        AppLog.info("defaultW = " + defaultWidth);
        return AppConfig.flavor.equals("landi") && AppUtils.getDeviceModel().contains("C7") ? "58mm" : defaultWidth;
    }

    public static String getTicketTempInfo() {
        // Holds the ticket template width, falling back to the device-dependent default.
        return PrefStore.get("tickettemp_info", getDefaultTicketWidth());
    }

    public static int getSimilarNum() {
        // Defaults to 4 on compact devices and 6 elsewhere.
        return Integer.parseInt(PrefStore.get("SimilarNum", Constants.isCompactDevice() ? "4" : "6"));
    }

    public static boolean isWkAutoAdjust() {
        return PrefStore.get("WkAutoAdjust", "0").equals("1");
    }

    public static void setWkAutoAdjust(boolean wkAutoAdjust) {
        PrefStore.put("WkAutoAdjust", (wkAutoAdjust) ? "1" : "0");
    }

    public static String getClerkLast() {
        return PrefStore.get("clerk_last", "");
    }

    public static BigDecimal getClerkRevolving() {
        // Parsed as a BigDecimal with "-1" meaning unset. Non-numeric stored text throws
        // NumberFormatException.
        return new BigDecimal(PrefStore.get("clerk_revolving", "-1"));
    }

    public static void setClickProductPlaySound(boolean playSound) {
        AppLog.infoValue("dbgll, saveClickProductPlaySound==", playSound);
        PrefStore.put("clickProductPlaySound", (playSound) ? "1" : "0");
    }

    public static boolean isClickProductPlaySound() {
        // The value is logged on every read, under the same label the setter uses.
        boolean playSound = PrefStore.get("clickProductPlaySound", "1").equals("1");
        AppLog.infoValue("dbgll, saveClickProductPlaySound==", playSound);
        return playSound;
    }

    public static boolean isReturnExchangeInstructions() {
        return PrefStore.get("ReturnExchangeInstructions", "0").equals("1");
    }

    public static String getReplenishTicketDate() {
        // Returns the stored date only when it is non-empty, replenish mode is 0, and the date is
        // no more than seven days back. Otherwise it returns null. The check is a string
        // comparison, so both dates must share one sortable text format.
        String date = PrefStore.get("replenishTicketDateValue");
        // Only a date within the last seven days is returned.
        if (!TextUtils.isEmpty(date) && AppConfig.replenishTicketMode == 0
                && date.compareTo(DateUtil.addDays(DateUtil.getCurrentDate(), -7)) >= 0) {
            return date;
        }
        return null;
    }

    public static boolean isHysUseDelivery() {
        return PrefStore.get("hysUseDelivery", "0").equals("1");
    }

    public static boolean isMulSortingModel() {
        return PrefStore.get("MulSortingModel", "0").equals("1");
    }

    public static void setSdkConfiguration(SdkConfiguration configuration) {
        // A null configuration writes null, so the key is reset along with the object.
        if (configuration != null) {
            PrefStore.put("sdkConfiguration", gson.toJson(configuration));
        } else {
            PrefStore.put("sdkConfiguration", null);
        }
    }

    public static void setShoppingCartShowUnit(boolean showUnit) {
        PrefStore.put("shoppingCartShowUnit", (showUnit) ? "1" : "0");
    }

    public static boolean isShoppingCartShowUnit() {
        // Showing units in the shopping cart defaults to off.
        return "1".equals(PrefStore.get("shoppingCartShowUnit", "0"));
    }

    public static void setWholesaleJobNumber(String jobNumber) {
        PrefStore.put("wholesaleJobNumber", jobNumber);
    }

    public static void setWholesaleJobPassword(String password) {
        // The key is spelled "wholesaleJobPassWord", with a capital W. The value is stored as
        // passed.
        PrefStore.put("wholesaleJobPassWord", password);
    }

    public static void setShowCheckHintTimes(int times) {
        PrefStore.put("ShowCheckHintTimes", Integer.toString(times));
    }

    public static boolean isExchangeTablePrintDetail() {
        return PrefStore.get("ExchangeTablePrintDetail", "0").equals("1");
    }

    public static int getPriceLabelGap() {
        // A separate gap from lable_gap, with the same default of 2.
        return Integer.parseInt(PrefStore.get("PriceLabelGap", "2"));
    }

    public static boolean isSyncFlowEdit() {
        return PrefStore.get("syncFlowEdit", "0").equals("1");
    }

    public static void setSyncFlowEdit(boolean syncFlowEdit) {
        PrefStore.put("syncFlowEdit", (syncFlowEdit) ? "1" : "0");
    }

    public static void setXmsmkWhiteListUpdateTime(String time) {
        PrefStore.put("XmsmkWhiteListUpdateTime", time);
    }

    public static int getCardDataType() {
        // The card data type defaults to 1 for two specific flavors and to 0 for all others.
        return Integer.parseInt(PrefStore.get("CardDataType",
                !AppConfig.flavor.equals("restaurantQuickCashForCyx") && !AppConfig.flavor.equals("landiA8") ? "0" : "1"));
    }

    public static int getCardEnd() {
        return Integer.parseInt(PrefStore.get("CardEnd", "0"));
    }

    public static String getCardEndSymbol() {
        // The key is spelled "CardEndSymbel" (and "CardStartSymbel" below). Those spellings must
        // stay as they are to keep reading saved values.
        return PrefStore.get("CardEndSymbel", "");
    }

    public static int getCardKeyType() {
        return Integer.parseInt(PrefStore.get("CardKeyType", "0"));
    }

    public static String getCardPassword() {
        // The default password depends on the flavor, with one fallback for every other flavor. A
        // stored value overrides all of them.
        return PrefStore.get("CardPassword",
                AppConfig.flavor.equals("restaurantQuickCashForCyx") ? "CARD_KEY_PLACEHOLDER_1"
                : AppConfig.flavor.equals("landiA8") ? "CARD_KEY_PLACEHOLDER_2" : "FFFFFFFFFFFF");
    }

    public static String getCardStartSymbol() {
        return PrefStore.get("CardStartSymbel", "");
    }

    public static int getMainProductShowType() {
        // The main product display type defaults to 1.
        return Integer.parseInt(PrefStore.get("mainProductShowType", "1"));
    }

    public static boolean isAddCustomerNeedGuider() {
        return PrefStore.get("addCustomerNeedGuider", "0").equals("1");
    }

    public static void setAddCustomerNeedGuider(boolean needGuider) {
        PrefStore.put("addCustomerNeedGuider", (needGuider) ? "1" : "0");
    }

    public static int getFaceIdentifyValue() {
        // The face identify value defaults to 1.
        return Integer.parseInt(PrefStore.get("faceIdentifyValue", "1"));
    }

    public static final boolean isMainScanEnable() {
        return PrefStore.get("mainScanEnable", "0").equals("1");
    }

    public static final void setMainScanEnable(boolean mainScanEnable) {
        PrefStore.put("mainScanEnable", (mainScanEnable) ? "1" : "0");
    }

    public static void setSmsRechargeWarningDialog(boolean show) {
        PrefStore.put("SMSRechargeWarningDialog", (show) ? "1" : "0");
    }

    public static boolean isHysPrintBasedCloud() {
        // The key is spelled "hysPrintBasedClound".
        return PrefStore.get("hysPrintBasedClound", "0").equals("1");
    }

    public static boolean isFlowInCategory() {
        return PrefStore.get("flowInCategory", "0").equals("1");
    }

    public static boolean isFlowInChooseSupplier() {
        return PrefStore.get("flowInChooseSupplier", "0").equals("1");
    }

    public static boolean isFlowInExpiry() {
        return PrefStore.get("flowInExpiry", "0").equals("1");
    }

    public static boolean isFlowInGiftQty() {
        return PrefStore.get("flowInGiftQty", "0").equals("1");
    }

    public static boolean isFlowInGoodsNumbers() {
        return PrefStore.get("flowInGoodsNumbers", "0").equals("1");
    }

    public static boolean isFlowInLastPrice() {
        return PrefStore.get("flowInLastPrice", "0").equals("1");
    }

    public static boolean isFlowInMfd() {
        return PrefStore.get("flowInMfd", "0").equals("1");
    }

    public static boolean isFlowInPrint() {
        // Printing on flow-in defaults to on. The other flow-in field toggles nearby default to
        // off.
        return PrefStore.get("flowInPrint", "1").equals("1");
    }

    public static boolean isFlowInShelfLife() {
        return PrefStore.get("flowInShelfLife", "0").equals("1");
    }

    public static boolean isFlowInSubtotal() {
        return PrefStore.get("flowInSubtotal", "0").equals("1");
    }

    public static boolean isFlowInSupplier() {
        return PrefStore.get("flowInSupplier", "0").equals("1");
    }

    public static boolean isFlowInUnit() {
        return PrefStore.get("flowInUnit", "0").equals("1");
    }

    public static boolean isFlowInWeightProductRepeat() {
        return PrefStore.get("flowInWeightProductRepeat", "0").equals("1");
    }

    public static boolean isFlowOutWeightProductRepeat() {
        return PrefStore.get("flowOutWeightProductRepeat", "0").equals("1");
    }

    public static void setEnableFlowInGift(boolean enable) {
        PrefStore.put("enableFlowInGift", (enable) ? "1" : "0");
    }

    public static void setFlowSyncProductOrder(int order) {
        PrefStore.put("flowSyncProductOrder", "" + order);
    }

    public static boolean isPrintImageUseNewCmd() {
        // The new image print command defaults to on.
        return PrefStore.get("PrintImageUseNewCmd", "1").equals("1");
    }

    public static boolean isNeedTableCnt() {
        return PrefStore.get("need_table_cnt", "1").equals("1");
    }

    public static boolean isNetPrinterDisablePing() {
        // Parsed as an int. Pinging network printers stays on unless this key reads 1.
        return Integer.parseInt(PrefStore.get("net_printer_disable_ping", "0")) == 1;
    }

    public static boolean isSelectWeighingProductShowKeyboard() {
        // The keyboard shows by default when a weighing product is selected.
        return PrefStore.get("selectWeighingProductShowKeyboard", "1").equals("1");
    }

    public static void setSelectWeighingProductShowKeyboard(boolean showKeyboard) {
        PrefStore.put("selectWeighingProductShowKeyboard", (showKeyboard) ? "1" : "0");
    }

    public static boolean isSelfOrderAutoHang() {
        return PrefStore.get("selfOrderAutoHang", "0").equals("1");
    }

    public static boolean isSelfOrderAutoHangAdd() {
        return PrefStore.get("selfOrderAutoHangAdd", "0").equals("1");
    }

    public static int getLabelBaudRate() {
        // Logs the fixed default "2" rather than the stored value. The label baud rate then parses
        // the stored value or that default.
        AppLog.info("defaultBaudrate defaultBaudrate = " + "2");
        return Integer.parseInt(PrefStore.get("lableBaudrate", "2"));
    }

    public static boolean isPrintZeroProduct() {
        return PrefStore.get("print_zero_product", "1").equals("1");
    }

    public static String getTodayMenuValue() {
        return PrefStore.get("TodayMenuValue", "");
    }

    public static void setTodayMenuValue(String value) {
        PrefStore.put("TodayMenuValue", value);
    }

    public static String getTodayNotSell() {
        return PrefStore.get("TodayNotSell", "");
    }

    public static String getSelfRetailIdentificationBoxPort() {
        // The identification box port falls back to the configured self-retail port.
        return PrefStore.get("SelfRetailIdentificationBoxPort", AppConfig.defaultSelfRetailBoxPort);
    }

    public static String getSelfSaleIdentificationBoxIp() {
        return PrefStore.get("SelfSaleIdentificationBoxIp", "");
    }

    public static String getSelfSaleIdentificationBoxPort() {
        // On a device whose model contains "rk3399", this overwrites AppConfig.selfSaleBoxPort
        // before using it as the default, so the global changes as a side effect of reading.
        if (Build.MODEL.contains("rk3399")) {
            AppConfig.selfSaleBoxPort = "/dev/ttyXRUSB2";
        }
        return PrefStore.get("SelfSaleIdentificationBoxPort", AppConfig.selfSaleBoxPort);
    }

    public static int getPrinterPageSizePosition() {
        return Integer.parseInt(PrefStore.get("printerPageSizePosition", "0"));
    }

    public static String getTvPrepareNumberStayMinutes() {
        // The stay times for the two TV number lists default to 120 and 30 and are returned as
        // text.
        return PrefStore.get("tv_prepare_number_stay_minutes", "120");
    }

    public static String getTvWaitGetNumberStayMinutes() {
        return PrefStore.get("tv_wait_get_number_stay_minutes", "30");
    }

    public static void setSyncDatetime(String datetime) {
        PrefStore.put("sync_datetime", datetime);
    }

    public static String getUsbRfidProductName() {
        return PrefStore.get("UsbRfidProductName", "");
    }

    public static void setHangGenerateMarkNo(boolean generate) {
        PrefStore.put("hangGenerateMarkNo", (generate) ? "1" : "0");
    }

    public static int getReceiptMainLanguage() {
        return Integer.parseInt(PrefStore.get("ReceiptMainLanguage", "0"));
    }

    public static final boolean isUseNetKitchenPrinter() {
        // Parsed as an int. Network kitchen printing defaults to off.
        return Integer.parseInt(PrefStore.get("useNetKitchenPrinter", "0")) == 1;
    }

    public static boolean isCustomQuickMode() {
        return PrefStore.get("CustomQuickMode", "0").equals("1");
    }

    public static boolean isLabelPrintShelfLife() {
        return PrefStore.get("lable_print_shelf_life", "0").equals("1");
    }

    public static final boolean isAutoAddProduct() {
        // Adding products automatically defaults to on, while the group-buy auto add below
        // defaults to off.
        return PrefStore.get("autoAddProduct", "1").equals("1");
    }

    public static final boolean isAutoAddTuangou() {
        return PrefStore.get("autoAddTuangou", "0").equals("1");
    }

    public static boolean isReceiptWaitKitchenPrintItem() {
        // Both receipt kitchen-item options default to on.
        return PrefStore.get("ReceiptWaitKitchenPrintItem", "1").equals("1");
    }

    public static boolean isReceiptWakeUpKitchenPrintItem() {
        return PrefStore.get("ReceiptWakeUpKitchenPrintItem", "1").equals("1");
    }

    public static void setCheckDataCollectingMoreTip(boolean showTip) {
        PrefStore.put("checkDataCollectingMoreTip", (showTip) ? "1" : "0");
    }

    public static boolean isReceiveDouyinHourOrder() {
        if (AppConfig.onlineOrderDisabled) {
            return false;
        }
        return PrefStore.get("receiveDouyinHourOrder", "1").equals("1");
    }

    public static boolean isReceiveEleBeOrder() {
        if (AppConfig.onlineOrderDisabled) {
            return false;
        }
        return PrefStore.get("receiveEleBeOrder", "1").equals("1");
    }

    public static boolean isW58Delivery() {
        // The three W58 target flags are independent of the "w58" key set by setW58Enabled, and
        // each defaults to off.
        return PrefStore.get("w58_delivery", "0").equals("1");
    }

    public static boolean isW58Kitchen() {
        return PrefStore.get("w58_kitchen", "0").equals("1");
    }

    public static boolean isW58Table() {
        return PrefStore.get("w58_table", "0").equals("1");
    }

    public static void setScanType(int scanType) {
        // Stores the code that getScanType reads back with a default of 0.
        PrefStore.put("scan_type", "" + scanType);
    }
}
