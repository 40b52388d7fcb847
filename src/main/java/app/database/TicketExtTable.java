/*
 * Stores one extension row per ticket in the ticketExt table and reads it back as a TicketExt.
 * insert copies each field of a TicketExt into ContentValues; findByTicketUid queries by ticketUid
 * and maps the row through toTicketExt, which reads columns by position. Both sides depend on the
 * column order in createTable, so a new column must be added to the DDL, insert and toTicketExt
 * together. The table name and database handle are fields inherited from BaseTable; the private
 * constructor sets only the table name, and createTable assigns the handle.
 */
package app.database;

import android.content.ContentValues;

import cn.valririo.www.mo.TicketExt;

import com.tencent.wcdb.Cursor;

/**
 * 小票扩展表
 */
public class TicketExtTable extends BaseTable {
    /**
     * Built on the first getInstance call and shared afterwards.
     */
    private static TicketExtTable instance;

    public static TicketExtTable getInstance() {
        if (instance == null) {
            instance = new TicketExtTable();
        }
        return instance;
    }

    private TicketExtTable() {
        tableName = "ticketExt";
    }

    /**
     * Positions 1 to 20 follow the CREATE TABLE order, from ticketUid to myrInvoiceUuid; index 0
     * (id) is skipped.
     */
    private TicketExt toTicketExt(Cursor c) {
        long ticketUid = c.getLong(1);
        String fjInvoiceNo = c.getString(2);
        String twInvoiceNo = c.getString(3);
        int twInvoiceSequenceNumber = c.getInt(4);
        String twInvoicePeriod = c.getString(5);
        String twInvoiceDatetime = c.getString(6);
        String twInvoiceRandomNumber = c.getString(7);
        String twInvoiceEncryptData = c.getString(8);
        String twInvoiceBuyer = c.getString(9);
        int isTwInvoiceUploadSuccess = c.getInt(10);
        int containWanYouPay = c.getInt(11);
        String wanYouPayType = c.getString(12);
        String wanYouCustCardNo = c.getString(13);
        String miRleInvoiceNo = c.getString(14);
        String twVehicleCode = c.getString(15);
        String reserve1 = c.getString(16);
        String reserve2 = c.getString(17);
        int state = c.getInt(18);
        // Columns 19 and 20 are checked with isNull first and set to null when the row holds NULL
        // there.
        String myrInvoiceNo = c.isNull(19) ? null : c.getString(19);
        String myrInvoiceUuid = c.isNull(20) ? null : c.getString(20);


        TicketExt ticketExt = new TicketExt();
        ticketExt.setTicketUid(ticketUid);
        ticketExt.setFjInvoiceNo(fjInvoiceNo);
        ticketExt.setTwInvoiceNo(twInvoiceNo);
        ticketExt.setTwInvoiceSequenceNumber(twInvoiceSequenceNumber);
        ticketExt.setTwInvoicePeriod(twInvoicePeriod);
        ticketExt.setTwInvoiceDatetime(twInvoiceDatetime);
        ticketExt.setTwInvoiceRandomNumber(twInvoiceRandomNumber);
        ticketExt.setTwInvoiceEncryptData(twInvoiceEncryptData);
        ticketExt.setTwInvoiceBuyer(twInvoiceBuyer);
        ticketExt.setIsTwInvoiceUploadSuccess(isTwInvoiceUploadSuccess);
        ticketExt.setContainWanYouPay(containWanYouPay);
        ticketExt.setWanYouPayType(wanYouPayType);
        ticketExt.setWanYouCustCardNo(wanYouCustCardNo);
        ticketExt.setMiRleInvoiceNo(miRleInvoiceNo);
        ticketExt.setTwVehicleCode(twVehicleCode);
        ticketExt.setReserve1(reserve1);
        ticketExt.setReserve2(reserve2);
        ticketExt.setState(state);
        ticketExt.setMyrInvoiceNo(myrInvoiceNo);
        ticketExt.setMyrInvoiceUuid(myrInvoiceUuid);


        return ticketExt;
    }

    @Override
    public boolean createTable() {
        database = DatabaseManager.getDatabase();
        StringBuilder sb = new StringBuilder();
        // UNIQUE(ticketUid) allows at most one row per ticket. The defaults on reserve1, reserve2
        // and state apply only to inserts that leave those columns out.
        sb.append("CREATE TABLE IF NOT EXISTS ").append(tableName).append(" (")
                .append("id INTEGER PRIMARY KEY AUTOINCREMENT,")
                .append("ticketUid INTEGER,")
                .append("fjInvoiceNo VARCHAR(50),")
                .append("twInvoiceNo VARCHAR(50),")
                .append("twInvoiceSequenceNumber INT,")
                .append("twInvoicePeriod VARCHAR(50),")
                .append("twInvoiceDatetime VARCHAR(50),")
                .append("twInvoiceRandomNumber VARCHAR,")
                .append("twInvoiceEncryptData VARCHAR,")
                .append("twInvoiceBuyer VARCHAR,")
                .append("isTwInvoiceUploadSuccess INT,")
                .append("containWanYouPay INT,")
                .append("wanYouPayType VARCHAR,")
                .append("wanYouCustCardNo VARCHAR,")
                .append("miRleInvoiceNo VARCHAR(50),")
                .append("twVehicleCode VARCHAR,")
                .append("reserve1 TEXT DEFAULT '',")
                .append("reserve2 TEXT DEFAULT '',")
                .append("state TINYINT(4) DEFAULT 0,")
                .append("myrInvoiceNo VARCHAR(50),")
                .append("myrInvoiceUuid VARCHAR(50),")
                .append("UNIQUE(ticketUid)")
                .append(");");
        database.execSQL(sb.toString());
        return true;
    }

    /**
     * synchronized on this instance, so two callers cannot run insert at the same time. Every
     * column is written with whatever its getter returns, null included, so the column defaults in
     * createTable do not apply to rows added here. A second insert for a ticketUid that already
     * has a row breaks UNIQUE(ticketUid).
     */
    public synchronized void insert(TicketExt ticketExt) {
        ContentValues values = new ContentValues();
        values.put("ticketUid", ticketExt.getTicketUid());
        values.put("fjInvoiceNo", ticketExt.getFjInvoiceNo());
        values.put("twInvoiceNo", ticketExt.getTwInvoiceNo());
        values.put("twInvoiceSequenceNumber", ticketExt.getTwInvoiceSequenceNumber());
        values.put("twInvoicePeriod", ticketExt.getTwInvoicePeriod());
        values.put("twInvoiceDatetime", ticketExt.getTwInvoiceDatetime());
        values.put("twInvoiceRandomNumber", ticketExt.getTwInvoiceRandomNumber());
        values.put("twInvoiceEncryptData", ticketExt.getTwInvoiceEncryptData());
        values.put("twInvoiceBuyer", ticketExt.getTwInvoiceBuyer());
        values.put("isTwInvoiceUploadSuccess", ticketExt.getIsTwInvoiceUploadSuccess());
        values.put("containWanYouPay", ticketExt.getContainWanYouPay());
        values.put("wanYouPayType", ticketExt.getWanYouPayType());
        values.put("wanYouCustCardNo", ticketExt.getWanYouCustCardNo());
        values.put("miRleInvoiceNo", ticketExt.getMiRleInvoiceNo());
        values.put("twVehicleCode", ticketExt.getTwVehicleCode());
        values.put("reserve1", ticketExt.getReserve1());
        values.put("reserve2", ticketExt.getReserve2());
        values.put("state", ticketExt.getState());
        values.put("myrInvoiceNo", ticketExt.getMyrInvoiceNo());
        values.put("myrInvoiceUuid", ticketExt.getMyrInvoiceUuid());
        database.insert(tableName, null, values);
    }

    /**
     * Returns null when no row matches. The loop keeps the last row it reads, and
     * UNIQUE(ticketUid) limits the result to at most one row.
     */
    public TicketExt findByTicketUid(long ticketUid) {
        TicketExt ticketExt = null;
        // ticketUid is turned into a string by concatenation, because the query arguments are
        // strings.
        Cursor c = database.query(tableName, null, "ticketUid=?", new String[]{ticketUid + ""}, null, null, null);
        if (c != null) {
            if (c.moveToFirst()) {
                while (!c.isAfterLast()) {
                    ticketExt = toTicketExt(c);
                    c.moveToNext();
                }
            }
            c.close();
        }
        return ticketExt;
    }
}
