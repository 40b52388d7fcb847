package app.database;

import android.content.ContentValues;
import android.database.Cursor;

import app.startup.GlobalState2;
import cn.valririo.www.mo.CashierData;
import cn.valririo.www.mo.SdkHandover;
import cn.valririo.www.util.JsonUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * The cashiers' shifts kept on the pad (handover table): a row at each sign-in and each handover,
 * holding the shift's takings and whether the back office has received it.
 */
public class OfflineTicketDao extends BaseTable {
    private static OfflineTicketDao instance;

    private OfflineTicketDao() {
        tableName = "handover";
    }

    public static synchronized OfflineTicketDao getInstance() {
        if (instance == null) {
            instance = new OfflineTicketDao();
        }
        return instance;
    }

    @Override
    public boolean createTable() {
        database = DatabaseManager.getDatabase();
        database.execSQL("CREATE TABLE IF NOT EXISTS " + tableName + " (id INTEGER PRIMARY KEY AUTOINCREMENT,"
                + "cashierUid BIGINT(19),"
                + "action INTEGER,"
                + "startDatetime TEXT,"
                + "endDatetime TEXT,"
                + "cashierData TEXT,"
                + "status INTEGER DEFAULT 0);");
        return true;
    }

    /**
     * Adds a row for the signed-in cashier's shift: at sign-in (action 0) the shift starts at
     * {@code datetime}; at handover (action 1) it ran from the sign-in time to {@code datetime}.
     * Returns the row id, -1 when it was not written.
     */
    public long insertHandover(int action, String datetime) {
        CashierData cashierData = GlobalState2.cashierData;
        ContentValues values = new ContentValues();
        values.put("cashierUid", cashierData.getLoginCashier().getUid());
        values.put("action", action);
        values.put("startDatetime", action == 0 ? datetime : cashierData.getLoginDatetime());
        values.put("endDatetime", action == 0 ? null : datetime);
        values.put("cashierData", JsonUtil.getGson().toJson(cashierData));
        return database.insert(tableName, null, values);
    }

    /** Writes the shift's takings into row {@code id}; a negative status leaves the upload state. */
    public void saveCashierData(long id, CashierData cashierData, int status) {
        ContentValues values = new ContentValues();
        values.put("cashierData", JsonUtil.getGson().toJson(cashierData));
        if (status >= 0) {
            values.put("status", status);
        }
        database.update(tableName, values, "id=?", new String[]{String.valueOf(id)});
    }

    /** The cashier's latest row, or null when the cashier has none. */
    public SdkHandover getHandover(long cashierUid) {
        List<SdkHandover> handovers = queryHandovers("cashierUid=?", new String[]{String.valueOf(cashierUid)});
        return handovers.isEmpty() ? null : handovers.get(0);
    }

    public List<SdkHandover> query(String selection, String[] selectionArgs) {
        return read(selection, selectionArgs, "id ASC");
    }

    /** As {@link #query}, newest first, as the handover history lists them. */
    public List<SdkHandover> queryHandovers(String selection, String[] selectionArgs) {
        return read(selection, selectionArgs, "id DESC");
    }

    private List<SdkHandover> read(String selection, String[] selectionArgs, String orderBy) {
        List<SdkHandover> handovers = new ArrayList<>();
        Cursor c = database.query(tableName, null, selection, selectionArgs, null, null, orderBy);
        while (c.moveToNext()) {
            CashierData cashierData = JsonUtil.getGson().fromJson(c.getString(c.getColumnIndex("cashierData")), CashierData.class);
            handovers.add(new SdkHandover(c.getLong(c.getColumnIndex("id")), c.getLong(c.getColumnIndex("cashierUid")),
                    c.getInt(c.getColumnIndex("action")), c.getString(c.getColumnIndex("startDatetime")),
                    c.getString(c.getColumnIndex("endDatetime")), cashierData, c.getInt(c.getColumnIndex("status"))));
        }
        c.close();
        return handovers;
    }
}
