/*
 * Copies the app's login state, settings and stored printer data into the print module's static
 * configuration, and wires the module's callbacks back into the app. refreshUsbDevices rebuilds
 * the shared GlobalState2.usbInfos list from stored and currently attached USB devices. initConfig
 * then copies settings, device and flavor flags and that list reference into AppConfig2 fields. On
 * its first call with a valid login, initConfig also installs the PrintHost instance and the
 * static data source, bridge, file, image, logger and barcode hooks, which route requests to
 * database tables, the event bus, logging and the barcode encoders. Because initConfig copies the
 * list reference, refreshUsbDevices should run before initConfig so that AppConfig2 sees the
 * current list.
 */
package app.startup;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Point;
import android.hardware.usb.UsbDevice;
import android.os.Build;
import android.text.TextPaint;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import api.ApiConfig;
import app.concurrent.BackgroundExecutor;

import app.settings.AppPaths;
import app.settings.AppSettings;

import cn.leapad.valririo.sync.entity.SyncUserOption;
import cn.valririo.www.app.ManagerApp;
import cn.valririo.www.hardware.printer.oject.AppointmentJob;
import cn.valririo.www.hardware.printer.oject.AppointmentReceipt;
import cn.valririo.www.hardware.printer.oject.AssetLabelJob;
import cn.valririo.www.hardware.printer.oject.BarcodeLabelJob;
import cn.valririo.www.hardware.printer.oject.BatchLabelJob;
import cn.valririo.www.hardware.printer.oject.BookingJob;
import cn.valririo.www.hardware.printer.oject.BroadcastReceiptJob;
import cn.valririo.www.hardware.printer.oject.CashDrawerJob;
import cn.valririo.www.hardware.printer.oject.CashierDataPrintJob;
import cn.valririo.www.hardware.printer.oject.CouponReceiptJob;
import cn.valririo.www.hardware.printer.oject.CupLabelJob;
import cn.valririo.www.hardware.printer.oject.CustomLabelJob;
import cn.valririo.www.hardware.printer.oject.CustomTextJob;
import cn.valririo.www.hardware.printer.oject.CustomerCopyJob;
import cn.valririo.www.hardware.printer.oject.DailyReportJob;
import cn.valririo.www.hardware.printer.oject.DeliveryLabelJob;
import cn.valririo.www.hardware.printer.oject.DeliveryOrderJob;
import cn.valririo.www.hardware.printer.oject.DepositJob;
import cn.valririo.www.hardware.printer.oject.DispatchTicketJob;
import cn.valririo.www.hardware.printer.oject.ExpenseJob;
import cn.valririo.www.hardware.printer.oject.ExpressLabelJob;
import cn.valririo.www.hardware.printer.oject.GiftCardJob;
import cn.valririo.www.hardware.printer.oject.GroupBuyJob;
import cn.valririo.www.hardware.printer.oject.HandoverReceiptJob;
import cn.valririo.www.hardware.printer.oject.HangOrderJob;
import cn.valririo.www.hardware.printer.oject.IncomeJob;
import cn.valririo.www.hardware.printer.oject.InventoryJob;
import cn.valririo.www.hardware.printer.oject.InvoiceJob;
import cn.valririo.www.hardware.printer.oject.KitchenBatchJob;
import cn.valririo.www.hardware.printer.oject.KitchenSummaryJob;
import cn.valririo.www.hardware.printer.oject.KitchenTicketJob;
import cn.valririo.www.hardware.printer.oject.LabelJob;
import cn.valririo.www.hardware.printer.oject.LotteryJob;
import cn.valririo.www.hardware.printer.oject.MarketingJob;
import cn.valririo.www.hardware.printer.oject.MemberCardJob;
import cn.valririo.www.hardware.printer.oject.MemberLabelJob;
import cn.valririo.www.hardware.printer.oject.OpenDrawerReceipt;
import cn.valririo.www.hardware.printer.oject.OnlineOrderJob;
import cn.valririo.www.hardware.printer.oject.PassProductJob;
import cn.valririo.www.hardware.printer.oject.PaymentSlipJob;
import cn.valririo.www.hardware.printer.oject.PickupCodeJob;
import cn.valririo.www.hardware.printer.oject.PointsExchangeJob;
import cn.valririo.www.hardware.printer.oject.PreCheckoutJob;
import cn.valririo.www.hardware.printer.oject.PreorderJob;
import cn.valririo.www.hardware.printer.oject.PrepaidCardJob;
import cn.valririo.www.hardware.printer.oject.PriceLabelJob;
import cn.valririo.www.hardware.printer.oject.PriceListJob;
import cn.valririo.www.hardware.printer.oject.PriceTagLabelJob;
import cn.valririo.www.hardware.printer.oject.PrinterRecord;
import cn.valririo.www.hardware.printer.oject.PrinterStatusJob;
import cn.valririo.www.hardware.printer.oject.ProductLabelJob;
import cn.valririo.www.hardware.printer.oject.ProductListJob;
import cn.valririo.www.hardware.printer.oject.PromotionJob;
import cn.valririo.www.hardware.printer.oject.PurchaseOrderJob;
import cn.valririo.www.hardware.printer.oject.QueueTicketJob;
import cn.valririo.www.hardware.printer.oject.RechargeReceiptJob;
import cn.valririo.www.hardware.printer.oject.ReceivingJob;
import cn.valririo.www.hardware.printer.oject.RefundReceiptJob;
import cn.valririo.www.hardware.printer.oject.RequisitionJob;
import cn.valririo.www.hardware.printer.oject.ReturnGoodsJob;
import cn.valririo.www.hardware.printer.oject.ReturnVisitJob;
import cn.valririo.www.hardware.printer.oject.SaleReceiptJob;
import cn.valririo.www.hardware.printer.oject.ScrapJob;
import cn.valririo.www.hardware.printer.oject.ServiceCardJob;
import cn.valririo.www.hardware.printer.oject.ShelfLabelJob;
import cn.valririo.www.hardware.printer.oject.ShiftSummaryJob;
import cn.valririo.www.hardware.printer.oject.SignatureJob;
import cn.valririo.www.hardware.printer.oject.StockTakingJob;
import cn.valririo.www.hardware.printer.oject.TableOrderJob;
import cn.valririo.www.hardware.printer.oject.TagLabelJob;
import cn.valririo.www.hardware.printer.oject.TakeoutOrderJob;
import cn.valririo.www.hardware.printer.oject.TestPageJob;
import cn.valririo.www.hardware.printer.oject.TransferOrderJob;
import cn.valririo.www.hardware.printer.oject.VerificationJob;
import cn.valririo.www.hardware.printer.oject.WeighingJob;
import cn.valririo.www.hardware.printer.oject.WeightLabelJob;
import cn.valririo.www.hardware.printer.oject.WholesaleJob;
import cn.valririo.www.hardware.printer.oject.WithdrawalJob;
import cn.valririo.www.mo.BleDeviceExt;
import cn.valririo.www.mo.KitchenOrder;
import cn.valririo.www.mo.SdkCloudPrinter;
import cn.valririo.www.mo.SdkPrinterJob;
import cn.valririo.www.mo.SdkUsbInfo;
import cn.valririo.www.otto.BusProvider;
import cn.valririo.www.otto.DeviceEvent;
import cn.valririo.www.otto.InitEvent;
import cn.valririo.www.otto.SettingEvent;
import cn.valririo.www.otto.ToastEvent;
import cn.valririo.www.util.ProvinceLoader;
import cn.valririo.www.util.AppUtils;
import cn.valririo.www.util.BitmapUtil;
import cn.valririo.www.util.CollectionUtil;
import cn.valririo.www.util.ConfigUtils;
import cn.valririo.www.util.JsonUtil;
import cn.valririo.www.util.StringUtils;
import cn.valririo.www.util.UsbUtil;
import cn.valririo.www.vo.SdkUser;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.WriterException;
import com.google.zxing.client.android.encode.QRCodeEncoder;
import com.google.zxing.client.android.encode.QuickEANEncoder;
import com.google.zxing.client.android.encode.QuickQRcodeEncoder;
import com.google.zxing.qrcode.decoder.ErrorCorrectionLevel;

import db.BleDeviceTable;
import db.CloudPrinterTable;
import db.KitchenSettingTable;
import db.LabelSettingTable;
import db.PrinterJobTable;
import db.PrinterRecordTable;
import db.PrinterSettingTable;
import db.UsbInfoTable;

import imaging.BitmapEncoder;
import imaging.BitmapFilter;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import log.AppLog;

import printcore.BarcodeFactory;
import printcore.FileAccess;
import printcore.HostBridge;
import printcore.ImageCodec;
import printcore.PrintHost;
import printcore.PrintLogger;
import printcore.PrinterDataSource;

import printer.BarcodeJob;
import app.printer.BasePrinter;
import printer.CloudReceiptJob;
import printer.HtmlJob;
import printer.ImageJob;
import printer.ImageLabelJob;
import printer.PriceTagPrinter;
import printer.PrinterTarget;
import printer.QrCodeJob;
import printer.RawCommandJob;
import printer.ReceiptPrinter;
import printer.ReceiptTemplateJob;
import printer.RemoteReceiptJob;
import printer.SyncReceiptJob;
import printer.TagPrinter;
import printer.TextPrinter;

import printjob.CommissionJob;
import printjob.CourseJob;
import printjob.PackageCardJob;
import printjob.RentalJob;
import printjob.SettlementJob;

import res.ArrayResIds;
import res.StringResIds;

import tracking.EventTracker;

/**
 * Has only static methods and no fields of its own. Everything it reads or writes lives in
 * GlobalState2, AppConfig2 and the static slots of PrintHost.
 */
public class PrinterStartup {

    /**
     * 初始化 USB 设备 并将结果赋值给 支持 USB 的打印机列表
     */
    public static void refreshUsbDevices() {
        // Snapshot of the devices the monitor reports as attached right now. Both branches below
        // use it, so a device plugged in while this method runs is not picked up until the next
        // call.
        List<SdkUsbInfo> sdkUsbInfos = ManagerApp.usbMonitor.getCurrentDevices();

        // Devices are persisted and the list rebuilt only when a logged-in account passes
        // isCorrect(). Otherwise the else branch keeps whatever list already exists.
        if (GlobalState2.loginAccount != null && GlobalState2.loginAccount.isCorrect()) {
            // Pending devices are written to the table first so that the read just below already
            // includes them. Swapping the two steps would leave newly pending devices out until
            // the next refresh.
            for (SdkUsbInfo sdkUsbInfo : ManagerApp.usbMonitor.getPendingDevices()) {
                UsbInfoTable.getInstance().insert(sdkUsbInfo);
            }

            // Passing a null selection and null arguments reads every stored row.
            List<SdkUsbInfo> sdkUsbInfosFromDb = UsbInfoTable.getInstance().query(null, null);
            // Each logged-in refresh creates a new list instead of clearing the old one. Any
            // holder of the previous reference, such as AppConfig2.usbInfos set by an earlier
            // initConfig, keeps the old contents until initConfig copies the new reference.
            GlobalState2.usbInfos = new ArrayList<>();
            GlobalState2.usbInfos.addAll(sdkUsbInfosFromDb);

            if (CollectionUtil.isNotEmpty(sdkUsbInfos)) {
                if (CollectionUtil.isNotEmpty(sdkUsbInfosFromDb)) {
                    // Merge step: stored devices come first, then each attached device the table
                    // does not contain, compared with SdkUsbInfo.equals through List.contains.
                    // Example: stored A and B plus attached B and C gives the list A, B, C.
                    for (SdkUsbInfo sdkUsbInfo1 : sdkUsbInfos) {
                        if (!sdkUsbInfosFromDb.contains(sdkUsbInfo1)) {
                            GlobalState2.usbInfos.add(sdkUsbInfo1);
                        }
                    }
                } else {
                    // With nothing stored there is nothing to de-duplicate against, so every
                    // attached device is appended.
                    GlobalState2.usbInfos.addAll(sdkUsbInfos);
                }
            }
        } else {
            // Without a valid login the list is built only once. Once it exists, later calls leave
            // it untouched, even if devices were attached or removed since.
            if (GlobalState2.usbInfos == null) {
                GlobalState2.usbInfos = new ArrayList<>();

                // The monitor is asked again here, but the snapshot from the start of the method
                // is what gets added. The null check and the added contents therefore come from
                // two separate calls.
                if (ManagerApp.usbMonitor.getCurrentDevices() != null) {
                    GlobalState2.usbInfos.addAll(sdkUsbInfos);
                }
            }
        }
    }


    /**
     * 将应用设置写入打印配置，并注册打印模块所需的回调
     */
    public static void initConfig() {
        // These two assignments run with or without a login, so the context and JSON parser are
        // set even when the rest of the configuration is skipped.
        AppConfig2.context = ManagerApp.getInstance();
        AppConfig2.jsonParser = JsonUtil.getGson();

        // Without a valid login nothing below runs. AppConfig2 keeps any values from an earlier
        // call, and no callbacks are registered.
        if (GlobalState2.loginAccount != null && GlobalState2.loginAccount.isCorrect()) {
            // Printer, label and kitchen settings are read from their tables on every logged-in
            // call, so calling initConfig again picks up changes saved in between.
            AppConfig2.localUserPrinters = PrinterSettingTable.getInstance().getAll();
            AppConfig2.defaultPrinter = PrinterSettingTable.getInstance().getDefault();
            AppConfig2.labelSettings = LabelSettingTable.getInstance().query(null, null);
            AppConfig2.kitchenSettings = KitchenSettingTable.INSTANCE.query(null, null);
            AppConfig2.baseInfo = ManagerApp.config;
            AppConfig2.loginInfo = GlobalState2.loginAccount;
            AppConfig2.account = GlobalState2.loginAccount.getAccount();
            AppConfig2.password = GlobalState2.loginAccount.getPassword();
            // Root and print paths are copied as they are at this moment. A later change in
            // AppPaths reaches AppConfig2 only through another initConfig call.
            AppConfig2.rootPath = AppPaths.rootPath;
            AppConfig2.printPath = AppPaths.printDir;
            AppConfig2.industry = AppConfig.industryCode;
            AppConfig2.serverUrl = ApiConfig.serverUrl;
            AppConfig2.serverPort = ApiConfig.serverPort;
            // A stored feed length of 0 is treated as unset and replaced with 8. Any other value,
            // including a negative one, is used as it is.
            int len = AppSettings.getFeedLength();
            if (len == 0)
                AppConfig2.feedLength = 8;
            else
                AppConfig2.feedLength = len;

            // The stored position indexes the speed resource array. A position outside the array
            // throws ArrayIndexOutOfBoundsException before any callback is registered.
            String selectSpeed = ManagerApp.getInstance().getResources().getStringArray(ArrayResIds.printer_speeds)[AppSettings.getPrinterSpeedPosition()];
            // The no-limit entry maps to Integer.MAX_VALUE. Every other entry must parse as an
            // integer, so "50" gives 50 and a non-numeric entry makes parseInt throw
            // NumberFormatException.
            if (ManagerApp.getInstance().getString(StringResIds.no_speed_limit).equals(selectSpeed)) {
                AppConfig2.printSpeed = Integer.MAX_VALUE;
            } else {
                AppConfig2.printSpeed = Integer.parseInt(selectSpeed);
            }

            // The receipt and label baud rates index the same resource array, each with its own
            // stored position. The entry at either position must be numeric.
            String[] baudRates = ManagerApp.getInstance().getResources().getStringArray(ArrayResIds.baudrate_values);
            int selectBaudrate = AppSettings.getBaudRate();
            int selectLabelBaudrate = AppSettings.getLabelBaudRate();
            AppConfig2.baudrate = Integer.parseInt(baudRates[selectBaudrate]);
            AppConfig2.labelBaudrate = Integer.parseInt(baudRates[selectLabelBaudrate]);

            // The USB status is sampled once per call. Later status changes reach AppConfig2 only
            // through another initConfig call.
            AppConfig2.usbStatus = ManagerApp.usbMonitor.getStatus();
            String deviceName = AppUtils.getDeviceModel();
            // Device events are suppressed for one flavor on two device models. onPrinterEvent
            // checks this flag and returns false without recording or posting anything.
            AppConfig2.skipDeviceEvents = AppConfig.flavor.equals("sunmi") && ("rk3368".equalsIgnoreCase(deviceName) || "rk3288".equalsIgnoreCase(deviceName));
            // workMode 3 marks slave mode and, further down, workMode 1 marks master mode. Other
            // values set neither flag.
            AppConfig2.isSlaveMode = AppConfig.workMode == 3;
            // For workMode 0 or 4, local printing is allowed when there are no hosts and remote
            // print is off, or when the kitchen printer use type is 0. Because && binds tighter
            // than ||, the use-type check alone is enough. Every other work mode always allows it.
            // Example: workMode 0, hostCount 2, remotePrint false and use type 1 gives false.
            AppConfig2.canPrintLocally = AppConfig.workMode == 0 || AppConfig.workMode == 4
                    ? AppConfig.hostCount == 0 && !AppConfig.remotePrint || AppSettings.getKitchenPrinterUseType() == 0
                    : true;
            AppConfig2.isErpChannel = AppConfig.isErp && AppConfig.flavor.equals("landiERP");
            AppConfig2.isMasterMode = AppConfig.workMode == 1;
            AppConfig2.cutPaper = AppSettings.isCutPaper();
            AppConfig2.beepEnabled = AppSettings.isBeepVoice();
            AppConfig2.labelGap = AppSettings.getLabelGap();
            AppConfig2.ticketCopies = AppSettings.getTicketCopies();
            AppConfig2.kitchenCopies = AppSettings.getKitchenCopies();
            AppConfig2.openCashBox = AppSettings.isOpenCashBox();
            AppConfig2.labelPrinterMode = AppSettings.getLabelPrintType();
            AppConfig2.labelDirection = AppSettings.isLabelReversePrint();
            AppConfig2.labelWidth = AppSettings.getLabelWidth();
            AppConfig2.labelHeight = AppSettings.getLabelHeight();
            AppConfig2.labelOffsetX = AppSettings.getLabelLeftMargin();
            AppConfig2.labelOffsetY = AppSettings.getLabelTopMargin();
            // The content setting array is fetched four times and must hold at least four entries.
            // Fewer entries throw ArrayIndexOutOfBoundsException.
            AppConfig2.firstLabelSetting = AppSettings.getLabelPrintContentSetting()[0];
            AppConfig2.secondLabelSetting = AppSettings.getLabelPrintContentSetting()[1];
            AppConfig2.thirdLabelSetting = AppSettings.getLabelPrintContentSetting()[2];
            AppConfig2.fourthLabelSetting = AppSettings.getLabelPrintContentSetting()[3];
            // getPrinterTargets reads this value: 0 makes a receipt printer also take kitchen
            // jobs, bound to the default printer uid.
            AppConfig2.kitchenPrintMode = AppSettings.getKitchenPrinterUseType();
            AppConfig2.mergeTickets = AppConfig.mergeTickets;
            AppConfig2.showBarcode = AppConfig.showBarcode;
            AppConfig2.showQrCode = AppConfig.showQrCode;
            AppConfig2.showLogo = AppConfig.showLogo;
            AppConfig2.printTotal = AppConfig.printTotal;
            AppConfig2.printDiscount = AppConfig.printDiscount;
            AppConfig2.printRemark = AppConfig.printRemark;
            AppConfig2.printCustomer = AppConfig.printCustomer;
            // The font scale comes from ConfigUtils, while the kitchen font options below are
            // copied straight from AppConfig.
            AppConfig2.fontScale = ConfigUtils.getFontScale();
            AppConfig2.kitchenFontSize = AppConfig.kitchenFontSize;
            AppConfig2.kitchenBold = AppConfig.kitchenBold;
            AppConfig2.kitchenSplit = AppConfig.kitchenSplit;
            AppConfig2.kitchenBeep = AppConfig.kitchenBeep;
            AppConfig2.kitchenMerge = AppConfig.kitchenMerge;
            AppConfig2.kitchenShowPrice = AppConfig.kitchenShowPrice;
            // The list reference is shared, not copied. Additions to GlobalState2.usbInfos show up
            // here until refreshUsbDevices replaces that list with a new one.
            AppConfig2.usbInfos = GlobalState2.usbInfos;
            AppConfig2.extraDevices = GlobalState2.extraDevices;
            AppConfig2.labelShowPrice = AppConfig.labelShowPrice;
            AppConfig2.barcodeMode = AppConfig.barcodeMode;
            AppConfig2.labelShowName = AppConfig.labelShowName;
            AppConfig2.labelShowDate = AppConfig.labelShowDate;
            // The stored value is a zero-based index, so index 0 means one copy and index 2 means
            // three.
            AppConfig2.labelCopies = AppConfig.labelCopyIndex + 1;
            AppConfig2.labelShowBarcode = AppConfig.labelShowBarcode;
            AppConfig2.labelShowUnit = AppConfig.labelShowUnit;
            AppConfig2.labelShowSpec = AppConfig.labelShowSpec;
            AppConfig2.labelShowShop = AppConfig.labelShowShop;
            AppConfig2.labelShowTime = AppConfig.labelShowTime;
            AppConfig2.labelShowRemark = AppConfig.labelShowRemark;
            AppConfig2.printerWidth = AppConfig.printerWidth;
            AppConfig2.runtimeFlag = GlobalState2.runtimeFlag;
            // Flavor names are matched ignoring case, so a flavor that differs only in case still
            // sets these flags.
            AppConfig2.isVendingModel = "iMachineAP02".equalsIgnoreCase(AppConfig.flavor);
            AppConfig2.isSelfService = "selfRetail".equalsIgnoreCase(AppConfig.flavor) ||
                    "abcpSelfRetail".equalsIgnoreCase(AppConfig.flavor) ||
                    "zspotSelfRetail".equalsIgnoreCase(AppConfig.flavor) ||
                    "guoquanSelfRetail".equalsIgnoreCase(AppConfig.flavor) ||
                    "elc".equalsIgnoreCase(AppConfig.flavor) ||
                    "selfhelpH5".equalsIgnoreCase(AppConfig.flavor);
            AppConfig2.cashDrawerByPin = AppConfig.cashDrawerByPin;
            // The device SDK path is chosen when any one of these holds: a matching manufacturer,
            // a matching flavor on API level 30 or higher, a matching device model, a matching
            // flavor or flavor prefix, or AppConfig.isSdkPrinterDevice(). Because && binds tighter
            // than ||, the API-level check applies only to the flavor it is paired with.
            AppConfig2.useDeviceSdk = android.os.Build.MANUFACTURER.equalsIgnoreCase("neostra") ||
                    android.os.Build.VERSION.SDK_INT >= 30 && AppConfig.flavor.equalsIgnoreCase("kybiopos") ||
                    deviceName.equalsIgnoreCase("imin") ||
                    AppConfig.flavor.equalsIgnoreCase("imin") ||
                    AppConfig.flavor.equalsIgnoreCase("yimin") ||
                    AppConfig.flavor.startsWith("valririoYimin") ||
                    AppConfig.isSdkPrinterDevice();
            // Either a device model containing the given text or the given flavor selects the
            // alternative cash box.
            AppConfig2.useAltCashBox = deviceName.contains("F700") || AppConfig.flavor.equalsIgnoreCase("ejtone");
            AppConfig2.debug = AppUtils.isDebugBuild();
            AppConfig2.labelTemplateId = AppConfig.labelTemplateId;
            AppConfig2.labelTemplateVersion = AppConfig.labelTemplateVersion;
            AppConfig2.labelTemplateName = AppConfig.labelTemplateName;
            AppConfig2.labelRotate = AppConfig.labelRotate;
            AppConfig2.labelMirror = AppConfig.labelMirror;
            AppConfig2.printLogo = AppSettings.isPrintLogo();
            AppConfig2.printQrCode = AppSettings.isPrintQrcode();

            // 回调只注册一次
            if (AppConfig2.printHost != null) {
                return;
            }

            // Created once and kept for the process. Its methods read GlobalState2 when they are
            // called, so a later login or user change shows up without re-registering.
            AppConfig2.printHost = new PrintHost() {
                @Override
                public ArrayList<String> getFooterLines(TextPrinter posPrinter, boolean withAddress) {
                    // Footer order: address (only when withAddress is true), phone, a divider if either
                    // was added, then the receipt message or the centred welcome text.
                    ArrayList<String> info = new ArrayList<>();
                    // The user is read on each call rather than captured, so footers follow the
                    // current login.
                    SdkUser sdkUser = GlobalState2.sdkUser;
                    if (sdkUser != null) {
                        if (withAddress) {
                            // formatAddress may return null or an empty string; either one skips
                            // the address lines.
                            String address = ProvinceLoader.formatAddress(sdkUser.getAddress());
                            if (address != null && !address.equals("")) {
                                // wrapLines breaks the labelled text into lines for the given
                                // printer, so one long address can add several lines.
                                ArrayList<String> address_content = posPrinter.wrapLines(ManagerApp.getInstance().getString(StringResIds.address) + "：" + address);
                                info.addAll(address_content);
                            }
                        }
                        String tel = sdkUser.getTel();
                        if (tel != null && !tel.equals("")) {
                            ArrayList<String> tel_content = posPrinter.wrapLines(ManagerApp.getInstance().getString(StringResIds.tel) + "：" + tel);
                            info.addAll(tel_content);
                        }
                    }
                    // When neither address nor phone was added, the divider is left out, so the
                    // footer never starts with a divider.
                    if (info.size() > 0) {
                        info.add(posPrinter.getDivider());
                    }
                    String welcomeStr = ManagerApp.getInstance().getString(StringResIds.welcome);
                    SyncUserOption syncUserOption = GlobalState2.userOption;
                    // A missing user option becomes an empty message, which falls through to the
                    // welcome text. A null message from an existing option does the same.
                    String receiptMessage = syncUserOption == null ? "" : syncUserOption.getTicketReceiptMessage();
                    if (receiptMessage != null && !receiptMessage.equals("")) {
                        ArrayList<String> welcome_content = posPrinter.wrapLines(receiptMessage);
                        info.addAll(welcome_content);
                    } else {
                        // The default welcome text goes through centerLines, whereas a custom
                        // receipt message above only goes through wrapLines.
                        ArrayList<String> welcome_content = posPrinter.centerLines(welcomeStr);
                        info.addAll(welcome_content);
                    }
                    return info;
                }

                @Override
                public ArrayList<String> getHeaderLines(TextPrinter posPrinter) {
                    // With no user, centerLines is called with an empty string instead of
                    // returning null, so callers always get centerLines' result.
                    SdkUser sdkUser = GlobalState2.sdkUser;
                    if (sdkUser != null) {
                        String company = sdkUser.getCompany();
                        return posPrinter.centerLines(company);
                    } else {
                        return posPrinter.centerLines("");
                    }
                }

                @Override
                @Nullable
                public List<PrinterTarget> getPrinterTargets(BasePrinter printer, long targetUid, int printType) {
                    // Builds the list of job classes a printer accepts, each paired with the uid a
                    // job must target. Every path returns this list, so the result is never null
                    // despite the annotation.
                    List<PrinterTarget> printers = new ArrayList<>(16);

                    // Receipt printers branch on printType: 1 takes label jobs, 2 takes dispatch
                    // tickets, 3 takes kitchen jobs, and any other value takes the general receipt
                    // set.
                    if (printer instanceof ReceiptPrinter) {
                        // Only kitchen routing (printType 3) keeps the caller's uid; every other
                        // type binds its jobs to uid 0. Example: printType 2 with uid 42 yields
                        // DispatchTicketJob with uid 0.
                        if (printType != 3) {
                            targetUid = 0;
                        }

                        if (printType != 1) {
                            if (printType != 2) {
                                if (printType != 3) {
                                    printers.add(new PrinterTarget(SaleReceiptJob.class, targetUid));
                                    printers.add(new PrinterTarget(RefundReceiptJob.class, targetUid));
                                    printers.add(new PrinterTarget(HandoverReceiptJob.class, targetUid));
                                    printers.add(new PrinterTarget(DailyReportJob.class, targetUid));
                                    printers.add(new PrinterTarget(RechargeReceiptJob.class, targetUid));
                                    printers.add(new PrinterTarget(MemberCardJob.class, targetUid));
                                    printers.add(new PrinterTarget(PassProductJob.class, targetUid));
                                    printers.add(new PrinterTarget(CouponReceiptJob.class, targetUid));
                                    printers.add(new PrinterTarget(PrinterStatusJob.class, targetUid));
                                    printers.add(new PrinterTarget(StockTakingJob.class, targetUid));
                                    printers.add(new PrinterTarget(PurchaseOrderJob.class, targetUid));
                                    printers.add(new PrinterTarget(TransferOrderJob.class, targetUid));
                                    printers.add(new PrinterTarget(ReceivingJob.class, targetUid));
                                    printers.add(new PrinterTarget(ReturnGoodsJob.class, targetUid));
                                    printers.add(new PrinterTarget(TableOrderJob.class, targetUid));
                                    printers.add(new PrinterTarget(PreCheckoutJob.class, targetUid));
                                    printers.add(new PrinterTarget(CashDrawerJob.class, targetUid));
                                    printers.add(new PrinterTarget(OpenDrawerReceipt.class, targetUid));
                                    printers.add(new PrinterTarget(CustomerCopyJob.class, targetUid));
                                    printers.add(new PrinterTarget(DeliveryOrderJob.class, targetUid));
                                    printers.add(new PrinterTarget(TakeoutOrderJob.class, targetUid));
                                    printers.add(new PrinterTarget(TestPageJob.class, targetUid));
                                    printers.add(new PrinterTarget(GiftCardJob.class, targetUid));
                                    printers.add(new PrinterTarget(PointsExchangeJob.class, targetUid));
                                    printers.add(new PrinterTarget(PrepaidCardJob.class, targetUid));
                                    printers.add(new PrinterTarget(PromotionJob.class, targetUid));
                                    printers.add(new PrinterTarget(ShiftSummaryJob.class, targetUid));
                                    printers.add(new PrinterTarget(CashierDataPrintJob.class, targetUid));
                                    printers.add(new PrinterTarget(HangOrderJob.class, targetUid));
                                    printers.add(new PrinterTarget(BookingJob.class, targetUid));
                                    printers.add(new PrinterTarget(AppointmentJob.class, targetUid));
                                    printers.add(new PrinterTarget(AppointmentReceipt.class, targetUid));
                                    printers.add(new PrinterTarget(WholesaleJob.class, targetUid));
                                    printers.add(new PrinterTarget(InvoiceJob.class, targetUid));
                                    printers.add(new PrinterTarget(DepositJob.class, targetUid));
                                    printers.add(new PrinterTarget(WithdrawalJob.class, targetUid));
                                    printers.add(new PrinterTarget(QueueTicketJob.class, targetUid));
                                    printers.add(new PrinterTarget(LotteryJob.class, targetUid));
                                    printers.add(new PrinterTarget(ProductListJob.class, targetUid));
                                    printers.add(new PrinterTarget(PriceListJob.class, targetUid));
                                    printers.add(new PrinterTarget(InventoryJob.class, targetUid));
                                    printers.add(new PrinterTarget(ScrapJob.class, targetUid));
                                    printers.add(new PrinterTarget(RequisitionJob.class, targetUid));
                                    printers.add(new PrinterTarget(ServiceCardJob.class, targetUid));
                                    printers.add(new PrinterTarget(WeighingJob.class, targetUid));
                                    printers.add(new PrinterTarget(ExpenseJob.class, targetUid));
                                    printers.add(new PrinterTarget(IncomeJob.class, targetUid));
                                    printers.add(new PrinterTarget(PaymentSlipJob.class, targetUid));
                                    printers.add(new PrinterTarget(OnlineOrderJob.class, targetUid));
                                    printers.add(new PrinterTarget(PickupCodeJob.class, targetUid));
                                    printers.add(new PrinterTarget(SettlementJob.class, targetUid));
                                    printers.add(new PrinterTarget(CommissionJob.class, targetUid));
                                    printers.add(new PrinterTarget(CourseJob.class, targetUid));
                                    printers.add(new PrinterTarget(PackageCardJob.class, targetUid));
                                    printers.add(new PrinterTarget(RentalJob.class, targetUid));
                                    printers.add(new PrinterTarget(ReceiptTemplateJob.class, targetUid));
                                    printers.add(new PrinterTarget(CustomTextJob.class, targetUid));
                                    printers.add(new PrinterTarget(ImageJob.class, targetUid));
                                    printers.add(new PrinterTarget(MarketingJob.class, targetUid));
                                    printers.add(new PrinterTarget(SignatureJob.class, targetUid));
                                    printers.add(new PrinterTarget(VerificationJob.class, targetUid));
                                    printers.add(new PrinterTarget(PreorderJob.class, targetUid));
                                    printers.add(new PrinterTarget(GroupBuyJob.class, targetUid));
                                    printers.add(new PrinterTarget(ReturnVisitJob.class, targetUid));
                                    printers.add(new PrinterTarget(BarcodeJob.class, targetUid));
                                    printers.add(new PrinterTarget(QrCodeJob.class, targetUid));
                                    printers.add(new PrinterTarget(RawCommandJob.class, targetUid));
                                    printers.add(new PrinterTarget(HtmlJob.class, targetUid));
                                    // These four are bound to 0 explicitly. On this branch
                                    // targetUid is already 0, so they match the entries above.
                                    printers.add(new PrinterTarget(CloudReceiptJob.class, 0));
                                    printers.add(new PrinterTarget(RemoteReceiptJob.class, 0));
                                    printers.add(new PrinterTarget(SyncReceiptJob.class, 0));
                                    printers.add(new PrinterTarget(BroadcastReceiptJob.class, 0));

                                    // Label mode 0 lets the receipt printer also take plain label
                                    // jobs.
                                    if (AppConfig2.labelPrinterMode == 0) {
                                        printers.add(new PrinterTarget(LabelJob.class, targetUid));
                                    }

                                    // With kitchen mode 0 the receipt printer takes kitchen jobs,
                                    // but they are bound to the default printer uid rather than to
                                    // targetUid.
                                    if (AppConfig2.kitchenPrintMode == 0) {
                                        printers.add(new PrinterTarget(KitchenTicketJob.class, PrinterSettingTable.DEFAULT_PRINTER_UID));
                                        printers.add(new PrinterTarget(KitchenSummaryJob.class, PrinterSettingTable.DEFAULT_PRINTER_UID));
                                    }
                                } else {
                                    // printType 3 is the only receipt path where the caller's
                                    // targetUid reaches the list unchanged.
                                    printers.add(new PrinterTarget(KitchenTicketJob.class, targetUid));
                                    printers.add(new PrinterTarget(KitchenSummaryJob.class, targetUid));
                                }
                            } else {
                                printers.add(new PrinterTarget(DispatchTicketJob.class, targetUid));
                            }
                        } else {
                            printers.add(new PrinterTarget(LabelJob.class, targetUid));
                        }
                    } else {
                        // For non-receipt printers, a uid equal to 3 is reset to 0. printType is
                        // not read anywhere on this branch.
                        if (targetUid == 3L) {
                            targetUid = 0;
                        }

                        // PriceTagPrinter is tested before TagPrinter, so a printer that is an
                        // instance of both gets only price tag labels. Any other non-receipt
                        // printer takes the full label set.
                        if (printer instanceof PriceTagPrinter) {
                            printers.add(new PrinterTarget(PriceTagLabelJob.class, targetUid));
                        } else if (printer instanceof TagPrinter) {
                            printers.add(new PrinterTarget(TagLabelJob.class, targetUid));
                        } else {
                            printers.add(new PrinterTarget(PriceLabelJob.class, targetUid));
                            printers.add(new PrinterTarget(ProductLabelJob.class, targetUid));
                            printers.add(new PrinterTarget(BarcodeLabelJob.class, targetUid));
                            printers.add(new PrinterTarget(TagLabelJob.class, targetUid));
                            printers.add(new PrinterTarget(CupLabelJob.class, targetUid));
                            printers.add(new PrinterTarget(ShelfLabelJob.class, targetUid));
                            printers.add(new PrinterTarget(WeightLabelJob.class, targetUid));
                            printers.add(new PrinterTarget(PriceTagLabelJob.class, targetUid));
                            printers.add(new PrinterTarget(DeliveryLabelJob.class, targetUid));
                            printers.add(new PrinterTarget(ExpressLabelJob.class, targetUid));
                            printers.add(new PrinterTarget(ImageLabelJob.class, targetUid));
                            printers.add(new PrinterTarget(BatchLabelJob.class, targetUid));
                            printers.add(new PrinterTarget(MemberLabelJob.class, targetUid));
                            printers.add(new PrinterTarget(AssetLabelJob.class, targetUid));
                            printers.add(new PrinterTarget(CustomLabelJob.class, targetUid));
                        }
                    }
                    return printers;
                }

                @Override
                @Nullable
                public List<PrinterTarget> getJobTargets(int printClass, int printType, int matchTargetUid, long targetUid) {
                    // Job-side counterpart of getPrinterTargets: it maps a job's class and type to
                    // target entries. Combinations it does not handle return an empty list, never
                    // null.
                    List<PrinterTarget> printers = new ArrayList<>(4);

                    // printClass 0 branches on matchTargetUid: 1 gives LabelJob, 2 gives
                    // DispatchTicketJob, 3 gives kitchen entries, and any other value leaves the
                    // list empty.
                    if (printClass == 0) {
                        // As in getPrinterTargets, the uid survives only for kitchen routing
                        // (matchTargetUid 3) and becomes 0 otherwise.
                        if (matchTargetUid != 3) {
                            targetUid = 0;
                        }

                        if (matchTargetUid != 1) {
                            if (matchTargetUid != 2) {
                                if (matchTargetUid == 3) {
                                    // printType 1 maps to KitchenOrder. The value 2 and every
                                    // other value fall to the default case, which adds the three
                                    // kitchen job classes. Example: printType 5 gives
                                    // KitchenTicketJob, KitchenSummaryJob and KitchenBatchJob with
                                    // the caller's uid.
                                    switch (printType) {
                                        case 1:
                                            printers.add(new PrinterTarget(KitchenOrder.class, targetUid));
                                            break;
                                        case 2:
                                        default: {
                                            printers.add(new PrinterTarget(KitchenTicketJob.class, targetUid));
                                            printers.add(new PrinterTarget(KitchenSummaryJob.class, targetUid));
                                            printers.add(new PrinterTarget(KitchenBatchJob.class, targetUid));
                                        }
                                        break;
                                    }
                                }
                            } else {
                                printers.add(new PrinterTarget(DispatchTicketJob.class, targetUid));
                            }
                        } else {
                            printers.add(new PrinterTarget(LabelJob.class, targetUid));
                        }
                    } else if (printClass == 1 || printClass == 2) {
                        if (matchTargetUid != 4) {
                            printers.add(new PrinterTarget(BarcodeLabelJob.class, targetUid));
                        } else {
                            printers.add(new PrinterTarget(PriceTagLabelJob.class, targetUid));
                        }
                    }

                    return printers;
                }

                @Override
                public String convertText(String str) {
                    // All text conversion requested by the print module goes through
                    // StringUtils.normalize.
                    return StringUtils.normalize(str);
                }

                @Override
                public ArrayList<BleDeviceExt> queryBleDevices(long targetUid, boolean isSupportEsc) {
                    // Rows are selected by uid and by the ESC support flag, which is stored as "1"
                    // or "0" in the isVersion3 column. Both values are passed as bound arguments
                    // rather than written into the selection string.
                    return BleDeviceTable.INSTANCE.query("targetUid=? AND isVersion3=?", new String[]{"" + targetUid, isSupportEsc ? "1" : "0"});
                }

                @Override
                public void saveBleDevice(BleDeviceExt ble) {
                    BleDeviceTable.INSTANCE.insert(ble);
                }
            };

            // Static persistence hook. Every method except getSerialPorts forwards to a single
            // database table singleton.
            PrintHost.dataSource = new PrinterDataSource() {
                @Override
                public List<String> getSerialPorts() {
                    ArrayList<String> sunMiP1DeviceList = new ArrayList<>(4);

                    // A fixed serial port path is returned only for one device brand whose model
                    // contains "D3". Every other device gets an empty list.
                    if ("SUNMI".equals(android.os.Build.BRAND)) {
                        String model = android.os.Build.MODEL;
                        if (model != null && model.contains("D3")) {
                            sunMiP1DeviceList.add("/dev/ttyHS1");
                        }
                    }

                    return sunMiP1DeviceList;
                }

                @Override
                public void clearJobs() {
                    // Removes every stored job through the table's clear.
                    PrinterJobTable.getInstance().clear();
                }

                @Override
                public void saveJob(SdkPrinterJob sdkPrinterJob) {
                    PrinterJobTable.getInstance().insert(sdkPrinterJob);
                }

                @Override
                public void saveCloudPrinter(SdkCloudPrinter sdkCloudPrinter) {
                    CloudPrinterTable.getInstance().insert(sdkCloudPrinter);
                }

                @Override
                public String getUsbKey(UsbDevice usbDevice) {
                    return UsbUtil.getDeviceKey(usbDevice);
                }

                @Override
                public void savePrinterRecord(PrinterRecord printerRecord) {
                    // Printer records go through the table's save, whereas jobs and cloud printers
                    // go through insert.
                    PrinterRecordTable.getInstance().save(printerRecord);
                }

                @Override
                public void deleteJob(SdkPrinterJob sdkPrinterJob) {
                    PrinterJobTable.getInstance().delete(sdkPrinterJob);
                }

                @Override
                public ArrayList<SdkCloudPrinter> queryCloudPrinters(String companyId, String[] printerUids) {
                    // Both queries filter by a company id and an array of printer uids, passed to
                    // the table unchanged.
                    return CloudPrinterTable.getInstance().query(companyId, printerUids);
                }

                @Override
                public List<SdkPrinterJob> queryJobs(String companyId, String[] printers) {
                    return PrinterJobTable.getInstance().query(companyId, printers);
                }
            };

            // Static bridge from printer state changes to the app's event bus, broadcasts and
            // background executor.
            PrintHost.bridge = new HostBridge() {
                @Override
                public boolean onPrinterEvent(BasePrinter printer, int type, String message) {
                    // When initConfig set skipDeviceEvents, the event is neither recorded in
                    // GlobalState2 nor posted, and the method returns false.
                    if (AppConfig2.skipDeviceEvents) {
                        return false;
                    }

                    // Device type 0 is set for every printer event. GlobalState2.onDeviceEvent
                    // runs before the bus post, in the same thread.
                    DeviceEvent deviceEvent = new DeviceEvent();
                    deviceEvent.setDevice(0);
                    deviceEvent.setDeviceName(printer.getName());
                    deviceEvent.setType(type);
                    deviceEvent.setIndex(printer.getIndex());
                    deviceEvent.setMsg(message);
                    deviceEvent.setShowName(printer.getDisplayName());
                    GlobalState2.onDeviceEvent(deviceEvent);
                    // post here is this bridge's own method, which forwards the event to
                    // BusProvider.
                    post(deviceEvent);
                    return true;
                }

                @Override
                public void showPrinterToast(int targetUid, int printerType) {
                    // Toast type 1 carries both numbers as strings: the printer type in data1 and
                    // the uid in data2.
                    ToastEvent event = new ToastEvent(1);
                    event.setData1(printerType + "");
                    event.setData2(targetUid + "");
                    BusProvider.getInstance().post(event);
                }

                @Override
                public void postRefresh() {
                    BusProvider.getInstance().post(PrinterStatusJob.newStatusEvent());
                }

                @Override
                public boolean hasCashBoxPort() {
                    // deviceName is the local variable from the initConfig call that registered
                    // this bridge. The model check therefore uses the value read at registration,
                    // not a fresh one on each call.
                    return deviceName.equalsIgnoreCase("HT326") ||
                            AppConfig.flavor.equals("HcdPosCashBox");
                }

                @Override
                public void post(Object o) {
                    BusProvider.getInstance().post(o);
                }

                @Override
                public void sendBroadcast(Intent intent) {
                    // Broadcasts are sent through the application instance, not through any
                    // particular screen.
                    ManagerApp.getInstance().sendBroadcast(intent);
                }

                @Override
                public void runAsync(Runnable runnable) {
                    // Work handed in by the print module runs on the shared BackgroundExecutor
                    // instead of the caller's thread.
                    BackgroundExecutor.getInstance().execute(runnable);
                }

                @Override
                public void postInit() {
                    InitEvent initEvent = new InitEvent();
                    initEvent.setType(0);
                    BusProvider.getInstance().post(initEvent);
                }

                @Override
                public void showToast(String devicesJson) {
                    BusProvider.getInstance().post(new ToastEvent(devicesJson));
                }

                @Override
                public Point getImageSize() {
                    // Most flavors get a 300 by 300 size; only the two flavors named here get 700
                    // by 400.
                    if (!"elc".equalsIgnoreCase(AppConfig.flavor) &&
                            !"selfhelpH5".equalsIgnoreCase(AppConfig.flavor)) {
                        return new Point(300, 300);
                    } else {
                        return new Point(700, 400);
                    }
                }

                @Override
                public void postSetting(int code, long orderUid, int id) {
                    SettingEvent event = new SettingEvent();
                    event.setType(code);
                    event.setUid(orderUid);
                    event.setValueInt(id);
                    BusProvider.getInstance().post(event);
                }
            };

            PrintHost.fileAccess = new FileAccess() {
                @Override
                public void saveBitmap(Bitmap bitmap, String path) throws IOException {
                    BitmapUtil.save(bitmap, path);
                }

                @Override
                public boolean exists(String key) {
                    // A key counts as existing when AppPaths can resolve it to a path. A null
                    // resolution means missing.
                    return AppPaths.resolvePath(key) != null;
                }
            };

            PrintHost.imageCodec = new ImageCodec() {
                @NonNull
                @Override
                public byte[] toPrintBytes(Bitmap image, int maxLength, String leftText) {
                    // A new encoder is created for every call, so no encoder instance is shared
                    // between print jobs.
                    return new BitmapEncoder().encode(image, maxLength, leftText);
                }

                @Override
                public Bitmap decodeImage(String base64PNG, int maxWidth, int maxHeight) {
                    // The decoded image is bounded by the given width and height, as passed to
                    // BitmapUtil.decodeBase64.
                    return BitmapUtil.decodeBase64(base64PNG, maxWidth, maxHeight);
                }

                @NonNull
                @Override
                public Bitmap processBitmap(Bitmap bitmap) {
                    return BitmapFilter.apply(bitmap);
                }
            };

            PrintHost.logger = new PrintLogger() {
                @Override
                public void reportValue(int orderMode) {
                    // Both tracking calls use fixed event ids and pass null as the last argument.
                    // reportValue also passes the order mode as the value.
                    EventTracker.getInstance().trackValue(11000014L, orderMode, null);
                }

                @Override
                public void reportEvent() {
                    EventTracker.getInstance().track(11000013L, null);
                }

                @Override
                public void info(Object... objects) {
                    // info and error log under the "print" tag, and upload logs at info level
                    // under "upload". All three pass an empty message and hand the objects
                    // through.
                    AppLog.info("print", "", objects);
                }

                @Override
                public void error(Object... objects) {
                    AppLog.error("print", "", objects);
                }

                @Override
                public void upload(Object... objects) {
                    AppLog.info("upload", "", objects);
                }

                @Override
                public void write(String text) {
                    // Plain text goes to AppLog.record rather than to a tagged log call.
                    AppLog.record(text);
                }

                @Override
                public void writeDeviceInfo() {
                    AppLog.record(AppUtils.getDeviceInfo());
                }
            };

            // Static factory the print module uses for QR and barcode bitmaps. Every method except
            // createQrCode hands its arguments straight to the encoder classes and returns their
            // result.
            PrintHost.barcodeFactory = new BarcodeFactory() {
                @Override
                public Bitmap createQrCode(String data, int qrCodeSize) {
                    // Stays null when encoding fails, so callers get null back rather than an
                    // exception.
                    Bitmap qrBitmap = null;

                    try {
                        // Encodes at the requested size with ErrorCorrectionLevel.L, the lowest QR
                        // error correction level.
                        QRCodeEncoder qrCodeEncoder = new QRCodeEncoder(data, qrCodeSize, BarcodeFormat.QR_CODE, ErrorCorrectionLevel.L, 0);
                        qrBitmap = qrCodeEncoder.a();
                    } catch (WriterException e) {
                        // The WriterException is only printed to the stack trace; it is not passed
                        // to PrintHost.logger.
                        e.printStackTrace();
                    }

                    return qrBitmap;
                }

                @Override
                public Bitmap createEan(String barcode) {
                    return QuickEANEncoder.a(barcode);
                }

                @Override
                public Bitmap createBarcode(String data, int barcodeHeight, int charSize, boolean fillContent) {
                    return QuickEANEncoder.c(data, barcodeHeight, charSize, fillContent);
                }

                @Override
                public Bitmap createBarcodeWithPaint(String data, int barcodeHeight, int charSize, boolean fillContent, TextPaint textPaint) {
                    return QuickEANEncoder.d(data, barcodeHeight, charSize, fillContent, textPaint);
                }

                @Override
                public Bitmap createQuickQrCode(String base64PNG, int maxWidth) {
                    return QuickQRcodeEncoder.a(base64PNG, maxWidth);
                }

                @Override
                public boolean isEan(String printText) {
                    return QuickEANEncoder.e(printText);
                }

                @Override
                public int getQrWidth() {
                    return QuickQRcodeEncoder.b();
                }

                @Override
                public int getQrHeight() {
                    return QuickQRcodeEncoder.c();
                }
            };
        }
    }
}
