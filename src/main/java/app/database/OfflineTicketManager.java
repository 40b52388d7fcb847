/*
 * Holds the offline stored-value card tickets in one table and reports how many there are. The
 * table name set here is what BaseTable's clear and DatabaseManager.queryCount use.
 */
package app.database;

/**
 * Tickets of the stored-value card paid while the pad was offline, kept until they are uploaded.
 */
public class OfflineTicketManager extends BaseTable {
    private static OfflineTicketManager instance;

    private OfflineTicketManager() {
        tableName = "offlineTicket";
    }

    public static synchronized OfflineTicketManager getInstance() {
        if (instance == null) {
            instance = new OfflineTicketManager();
        }
        return instance;
    }

    @Override
    public boolean createTable() {
        database = DatabaseManager.getDatabase();
        database.execSQL("CREATE TABLE IF NOT EXISTS " + tableName + " (id INTEGER PRIMARY KEY AUTOINCREMENT,"
                + "ticketUid BIGINT(19),"
                + "content TEXT,"
                + "datetime TEXT);");
        return true;
    }

    /**
     * Counts all rows with no filter; an empty table gives 0.
     */
    public long getTicketCount() {
        return DatabaseManager.queryCount(tableName, null, null);
    }
}
