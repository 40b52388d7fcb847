/*
 * Defines the flow_request table through a lazily created shared instance built on BaseTable. The
 * constructor sets tableName, and createTable fills the db field from DatabaseManager before
 * running the statement.
 */
package app.database;

public class FlowRequestDao extends BaseTable {
    private static FlowRequestDao instance;

    private FlowRequestDao() {
        tableName = "flow_request";
    }

    public static synchronized FlowRequestDao getInstance() {
        if (instance == null) {
            instance = new FlowRequestDao();
        }
        return instance;
    }

    @Override
    public boolean createTable() {
        db = DatabaseManager.getDatabase();
        // isSent defaults to 1 when a row omits it, and UNIQUE(uid) allows one row per uid.
        String sql = "CREATE TABLE IF NOT EXISTS " + tableName + " (id INTEGER PRIMARY KEY AUTOINCREMENT,"
                + "uid INTEGER,"
                + "datetime TEXT,"
                + "remarks TEXT,"
                + "isSent INTEGER DEFAULT 1,"
                + "userId INTEGER,"
                + "specifiedDeliveryTime TEXT,"
                + "specifiedArriveTime TEXT,"
                + "productRequestId INTEGER DEFAULT NULL,"
                + "UNIQUE(uid));";
        db.execSQL(sql);
        return true;
    }
}
