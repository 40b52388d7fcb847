/*
 * Shares one PrinterConnection per host:port key across threads through a static map, guarded by
 * synchronizing on the map itself. Whichever caller finds no usable entry creates a connection,
 * stores it, and is the only one that calls connect(); later callers either wait for that attempt
 * (withConnection) or compete for its slot (acquire). withConnection runs a callback on its own
 * fresh connection and then closes it, while acquire hands the connection to the caller, who must
 * close it. A shared detached connection is returned when waiting times out or a retry again finds
 * the connection closed.
 */
package app.printer;

import android.util.Log;

import log.AppLog;
import app.startup.AppConfig2;

import java.io.Closeable;
import java.util.HashMap;
import java.util.Timer;

/**
 * 打印机连接复用池。提供基于单个Printer的连接复用机制。
 */
public class ConnectionPool {
    /**
     * Built through the private constructor, so its key is null and its state stays at 2 (closed);
     * removeFromPool therefore ignores it.
     */
    private static final PrinterConnection fallbackConnection = PrinterConnection.createDetached();
    private static Timer timer = new Timer();
    private static HashMap<String, PrinterConnection> connectionPool = new HashMap<String, PrinterConnection>();

    /**
     * 使用给定打印机连接信息获取连接对象。
     * @param host 打印机所在的ip。
     * @param port 打印机所在的端口。
     * @param withCondition 该对象的方法{@link PrintCondition#accept(PrinterConnection)}将在连接成功时调用。
     * @return 如果打印机连接可用则返回true，否则返回false。
     */
    public static boolean withConnection(String host, int port, PrintCondition withCondition) {
        // Becomes true only for the thread that created and stored the connection, and only that
        // thread connects it.
        boolean noParallel = false;
        String key = buildKey(host, port);
        PrinterConnection connection;
        synchronized (connectionPool) {
            connection = connectionPool.get(key);
            // A closed entry is still reused while its last successful connect is recent: within
            // 5000 ms if marked broken, otherwise 15000 ms. For example, an unbroken entry that
            // connected 8 s ago is kept, and this caller only waits on it instead of reconnecting.
            if (connection != null && connection.isClosed()
                    && !connection.isRecentlyActive(connection.isBroken() ? 5000 : 15000))
                connection = null;
            if (connection == null) {
                connection = new PrinterConnection(host, port);
                connectionPool.put(key, connection);
                noParallel = true;
            }
        }
        if (noParallel) {
            if (connection.connect()) {
                try {
                    // The callback runs only when connect() succeeded, and close() in finally
                    // moves the state to 2 and wakes waiters even if the callback throws.
                    if (withCondition != null)
                        withCondition.accept(connection);
                } finally {
                    connection.close();
                }
            }
        } else {
            // Other callers wait up to 5000 ms, and only while the connection is still connecting
            // (state below 0); a closed one returns at once.
            connection.waitForState(5000);
        }
        // Success is judged from the shared connection's flags, so a waiting caller gets true if
        // the creator connected within the last 15000 ms and the connection is not broken.
        return !connection.isBroken() && connection.isRecentlyActive(15000);
    }

    /**
     * 使用给定打印机连接信息获取连接对象。
     * 由于PrinterConnection实现了Closeable接口，尽量在使用Try-with-resource结构下使用该方法。
     *
     * @param host 打印机所在的ip。
     * @param port 打印机所在的端口。
     * @return 打印机连接。如果连接已关闭，会重新尝试一次；仍然失败或等待超时时返回内部备用连接。
     */
    public static PrinterConnection acquire(String host, int port) {
        // tryAgain requests one more pass and retry records that a pass has already been repeated,
        // so the loop runs at most twice.
        boolean retry, tryAgain;
        retry = tryAgain = false;
        String key = buildKey(host, port);
        PrinterConnection connection = null;
        do {
            boolean remove = false;
            boolean noParallel = false;
            if (tryAgain)
                retry = true;
            tryAgain = false;
            synchronized (connectionPool) {
                connection = connectionPool.get(key);
                // Unlike withConnection, any closed entry is replaced immediately, with no
                // recent-activity grace period.
                if (connection != null && connection.isClosed())
                    connection = null;
                if (connection == null) {
                    connection = new PrinterConnection(host, port);
                    connectionPool.put(key, connection);
                    noParallel = true;
                }
            }
            if (noParallel) {
                // The creator gets the connection back whether connect() succeeded or not; on
                // failure its state is 3.
                connection.connect();
            } else {
                // Result 1 means the slot was claimed, leaving the found connection in place and
                // returning it.
                switch (connection.acquireSlot()) {
                    case 3 :
                        // 连接已关闭：首次重试，再次失败则使用内部备用连接
                        if (!retry)
                            tryAgain = true;
                        else
                            connection = fallbackConnection;
                        remove = true;
                        break;
                    case 2 :
                        // 等待超时，使用内部备用连接
                        connection = fallbackConnection;
                        break;
                }
            }
            // After a first closed result the stale entry is dropped so the next pass creates a
            // fresh one; after a second, connection is the detached fallback, whose null key makes
            // removal a no-op.
            if (remove)
                removeFromPool(connection);
        } while (tryAgain);
        return connection;
    }

    /**
     * Logs and swallows any close failure so disconnect can go on closing the remaining streams
     * and the socket.
     */
    static void closeQuietly(Closeable closeable) {
        if (closeable != null) {
            try {
                closeable.close();
            } catch (Exception e) {
                e.printStackTrace();
                if (AppConfig2.debug) AppLog.logger.error("打印异常：释放对象异常: " + Log.getStackTraceString(e));
            }
        }
    }

    private static void removeFromPool(PrinterConnection connection) {
        String key = connection.getKey();
        if (key != null) {
            synchronized (connectionPool) {
                // Removes only if the key still maps to this very object, so a newer connection
                // stored by another thread under the same key survives.
                if (connectionPool.get(key) == connection)
                    connectionPool.remove(key);
            }
        }
    }

    private static String buildKey(String host, int port) {
        return host + ":" + port;
    }
}
