package app.database;

import android.database.Cursor;

import app.db.productarea.ProductAreaRuleTable;
import app.db.productarea.ProductAreaStockTable;
import app.db.productarea.StallCheckTaskProductTable;
import app.db.stocktaking.StockTakingTemplateSelectionRuleTable;
import app.db.stocktaking.StockTakingTemplateTable;

import cn.valririo.www.app.ManagerApp;

import com.tencent.wcdb.database.SQLiteDatabase;

import data.BrandNoRuleTable;
import data.CashierCacheTable;
import data.CashierRecordTable;
import data.CashierSessionTable;
import data.CashierStateTable;
import data.CashierTempTable;
import data.FaceDataStore;
import data.LoginCashierTable;
import database.CashierDao;
import database.CustomerCategoryDao;
import database.ProductCustomerPriceDao;
import database.QuickPhraseDao;
import db.BleDeviceTable;
import db.CloudPrinterTable;
import db.KitchenSettingTable;
import db.LabelSettingTable;
import db.PrinterJobTable;
import db.PrinterRecordTable;
import db.PrinterSettingTable;
import db.UsbInfoTable;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.function.Consumer;

/**
 * The store's database: one file, opened on first use and kept open. The tables hold the one
 * handle {@link #getDatabase()} gives; it reopens the file when the open one was closed or the
 * app's database folder changed. Opening a new file creates every table at {@link #VERSION}.
 * Also keeps the state of the data sync (the classes to load, pending updates, last sync time).
 */
public class DatabaseManager {
    public static final int VERSION = 58;
    private static final String NAME = "valririo.db";

    /** Load classes whose tables must be synced again after a schema upgrade. */
    public static final List<Class<?>> pendingUpdates = new ArrayList<>();
    /** Load classes of the running sync. */
    public static final List<Class<?>> loadClasses = new ArrayList<>();
    public static long lastSyncTime;
    /** Runs a sync of the classes given; set by the sync that loads them. */
    public static Consumer<List<Class<?>>> syncRunner;

    private static boolean syncFailed;
    private static int pendingCount;
    private static android.database.sqlite.SQLiteDatabase sqlite;
    private static final SQLiteDatabase database = new SQLiteDatabase(DatabaseManager::open);

    public static SQLiteDatabase getDatabase() {
        return database;
    }

    private static synchronized android.database.sqlite.SQLiteDatabase open() {
        File file = ManagerApp.getContext().getDatabasePath(NAME);
        if (sqlite != null && sqlite.isOpen() && file.getPath().equals(sqlite.getPath())) {
            return sqlite;
        }
        file.getParentFile().mkdirs();
        if (sqlite != null && sqlite.isOpen()) {
            sqlite.close();
        }
        sqlite = android.database.sqlite.SQLiteDatabase.openOrCreateDatabase(file, null);
        if (sqlite.getVersion() == 0) {
            createTables();
            sqlite.setVersion(VERSION);
        }
        return sqlite;
    }

    /** Runs every table's createTable(); each is CREATE ... IF NOT EXISTS. */
    private static void createTables() {
        AppointmentDatabase.getInstance().createTable();
        AppointmentStatusTable.getInstance().createTable();
        BrandNoRuleTable.getInstance().createTable();
        BusinessTimeDao.instance.createTable();
        CallRecordDao.getInstance().createTable();
        CashierCacheTable.getInstance().createTable();
        CashierDao.getInstance().createTable();
        CashierRecordTable.getInstance().createTable();
        CashierSessionTable.getInstance().createTable();
        CashierStateTable.getInstance().createTable();
        CashierTempTable.getInstance().createTable();
        ChargeRuleTable.getInstance().createTable();
        CustomerCategoryPointRuleTable.getInstance().createTable();
        CustomerTagTable.getInstance().createTable();
        EshopRemindTable.getInstance().createTable();
        FaceDataStore.instance.createTable();
        FlowRequestDao.getInstance().createTable();
        GuiderDao.getInstance().createTable();
        HangOrderItemAttributeDao.getInstance().createTable();
        LabelPrintCollectProductTable.getInstance().createTable();
        LoginCashierTable.getInstance().createTable();
        NeedAllocationOrderItemDao.getInstance().createTable();
        OfflineTicketDao.getInstance().createTable();
        OfflineTicketManager.getInstance().createTable();
        PaymethodMergeSettingTable.getInstance().createTable();
        PointExchangeAmountDao.getInstance().createTable();
        PrepaidCardCostDao.getInstance().createTable();
        ProductBatchTable.getInstance().createTable();
        ProductColorSizeDao.getInstance().createTable();
        ProductDao.getInstance().createTable();
        ProductOrderDao.getInstance().createTable();
        ProductPriceScheduleDetailTable.getInstance().createTable();
        ProductTagTable.getInstance().createTable();
        QuickPhraseDao.getInstance().createTable();
        RestaurantAreaDao.getInstance().createTable();
        SendStateDao.getInstance().createTable();
        TicketExtTable.getInstance().createTable();
        ProductAreaRuleTable.instance.createTable();
        ProductAreaStockTable.instance.createTable();
        StallCheckTaskProductTable.instance.createTable();
        StockTakingTemplateSelectionRuleTable.instance.createTable();
        StockTakingTemplateTable.instance.createTable();
        BleDeviceTable.INSTANCE.createTable();
        CloudPrinterTable.getInstance().createTable();
        KitchenSettingTable.INSTANCE.createTable();
        LabelSettingTable.getInstance().createTable();
        PrinterJobTable.getInstance().createTable();
        PrinterRecordTable.getInstance().createTable();
        PrinterSettingTable.getInstance().createTable();
        UsbInfoTable.getInstance().createTable();
        ProductBrandDao.getInstance().createTable();
        CustomerCategoryDao.getInstance().createTable();
        ProductCustomerPriceDao.getInstance().createTable();
    }

    public static void initDatabase() {
        createTables();
    }

    /** Adds the tables a newer schema has; the caller then sets the version. */
    public static void upgradeDatabase() {
        createTables();
    }

    public static void setDatabaseVersion(int version) {
        database.setVersion(version);
    }

    /** Drops every table, leaving an empty file for the next account. */
    public static void clear() {
        List<String> tables = new ArrayList<>();
        Cursor c = database.rawQuery("SELECT name FROM sqlite_master WHERE type='table'"
                + " AND name NOT IN ('sqlite_sequence', 'android_metadata')", null);
        while (c.moveToNext()) {
            tables.add(c.getString(0));
        }
        c.close();
        for (String table : tables) {
            database.execSQL("DROP TABLE IF EXISTS `" + table + "`");
        }
        database.setVersion(0);
    }

    /**
     * Creates the tables for a sync. With more than one connection, reads on other threads run
     * beside the sync's writes (write-ahead log).
     */
    public static void prepare(int connections) {
        android.database.sqlite.SQLiteDatabase db = open();
        if (connections > 1) {
            db.enableWriteAheadLogging();
        }
        createTables();
        db.setVersion(VERSION);
    }

    /** Forgets the sync state of the signed-out account. */
    public static void reset() {
        pendingUpdates.clear();
        loadClasses.clear();
        lastSyncTime = 0L;
        syncFailed = false;
        pendingCount = 0;
    }

    /** Forgets the store's cashiers; the next sync brings them again. */
    public static void clearCashierData() {
        CashierDao.getInstance().clear();
    }

    public static void prepareSync() {
        createTables();
        syncFailed = false;
    }

    public static void startSync() {
        if (syncRunner != null) {
            syncRunner.accept(new ArrayList<>(loadClasses));
        }
    }

    public static void onSyncSucceeded() {
        lastSyncTime = System.currentTimeMillis();
    }

    public static void setSyncFailed(boolean failed) {
        syncFailed = failed;
    }

    /** Counts the loads not done yet: those of a running sync and the upgrade's pending ones. */
    public static void countPending() {
        pendingCount = loadClasses.size() + pendingUpdates.size();
    }

    public static int getPendingCount() {
        return pendingCount;
    }

    public static long queryCount(String table, String selection, String[] selectionArgs) {
        String sql = "SELECT COUNT(*) FROM `" + table + "`" + (selection == null ? "" : " WHERE " + selection);
        Cursor c = database.rawQuery(sql, selectionArgs);
        try {
            return c.moveToFirst() ? c.getLong(0) : 0L;
        } finally {
            c.close();
        }
    }
}
