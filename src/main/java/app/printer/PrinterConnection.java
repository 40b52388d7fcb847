/*
 * Wraps one TCP socket to a printer and tracks its lifecycle in an atomic state integer shared by
 * the thread that connects and the threads that wait on it. The public constructor starts at -2;
 * connect() moves it to -1 while connecting, then to 1 on success or 3 on failure, and close()
 * moves any open state to 2. Waiters use timed waits on a private lock, and connect failures and
 * close() call notifyAll so they re-check the state early. Timestamps from connect feed
 * ConnectionPool's reuse checks, while readFully and writeInChunks do bounded reads and chunked
 * writes on the streams.
 */
package app.printer;

import android.os.SystemClock;
import android.util.Log;

import log.AppLog;
import app.startup.AppConfig2;

import java.io.Closeable;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.net.UnknownHostException;
import java.util.concurrent.atomic.AtomicInteger;

public class PrinterConnection implements Closeable{
    /**
     * Identifies the pool entry; null only for the detached instance.
     */
    private String key = null;
    private String host = null;
    private int port = 0;
    private Socket socket = null;
    private OutputStream outputStream;
    private InputStream inputStream;
    private Object lock = new Object();
    // 小于0：连接中；0、1：已连接；不小于2：已关闭
    private AtomicInteger state = new AtomicInteger(2);
    private long connectTime = 0;
    private long failedAt = 0;
    /**
     * Set only by a successful connect, so isRecentlyActive measures time since connecting.
     */
    private long lastActiveAt = 0;
    private boolean broken = false;

    /**
     * Called only by createDetached; leaves key null and state at its initial 2, so the instance
     * counts as closed.
     */
    private PrinterConnection(){

    }
    public PrinterConnection(String host , int port){
        key = buildKey(host, port);
        this.host = host;
        this.port = port;
        // Starting at -2 rather than 2 means a fresh pool entry is never seen as closed before its
        // creator finishes connecting, so other threads wait instead of replacing it.
        state = new AtomicInteger(-2);
    }

    /**
     * 方法连接状态非原子的
     * @param failedState 仅当不小于2时才会写入连接状态
     */
    private void disconnect(int failedState){
        ConnectionPool.closeQuietly(inputStream);
        inputStream = null;
        ConnectionPool.closeQuietly(outputStream);
        outputStream = null;
        ConnectionPool.closeQuietly(socket);
        socket = null;
        int curState = state.get();
        if(curState < 2 && failedState >= 2) {
            state.compareAndSet(curState, failedState);
        }
    }

    boolean connect(){
        boolean success = false;
        // Only a fresh -2 moves to -1; otherwise the current state is left as is.
        state.compareAndSet(-2, -1);
        try {
            socket = new Socket();
            InetSocketAddress remoteAddr = new InetSocketAddress(host, port);
            // Connect timeout is 15000 ms; unknown hosts and I/O errors are both logged and
            // handled as failure in finally.
            socket.connect(remoteAddr, 15000);
            socket.setSendBufferSize(512);
            socket.setSoLinger(true, 10);
            socket.setTcpNoDelay(true);
            socket.setKeepAlive(true);
            outputStream = socket.getOutputStream();
            inputStream = socket.getInputStream();
            success = true;
        }catch (UnknownHostException e){
            e.printStackTrace();
            if (AppConfig2.debug) AppLog.logger.error("打印失败：连接[" + host + "]异常: " + Log.getStackTraceString(e));
        } catch (IOException e) {
            e.printStackTrace();
            if (AppConfig2.debug) AppLog.logger.error("打印失败：连接[" + host + "]异常: " + Log.getStackTraceString(e));
        }finally{
            if(success){
                // Success leaves state 1, connected with the slot held by the creator; acquireSlot
                // in other threads succeeds only once the state is 0.
                state.compareAndSet(-1, 1);
                connectTime = lastActiveAt = System.currentTimeMillis();
            }else{
                // Failure moves state to 3, which acquireSlot reports as closed, and wakes waiters
                // so they need not run out their waits.
                disconnect(3);
                failedAt = System.currentTimeMillis();
                notifyWaiters();
            }
        }
        return success;
    }

    @Override
    public void close(){
        try{
            disconnect(2);
        }finally {
            notifyWaiters();
        }
    }

    void notifyWaiters(){
        synchronized (lock){
            lock.notifyAll();
        }
    }

    /**
     * 尝试等待获取连接对象。
     * 返回值可能性有:
     * <table>
     *     <tr>
     *         <td>1</td><td>获取到槽位</td>
     *     </tr>
     *     <tr>
     *         <td>2</td><td>等待超时</td>
     *     </tr>
     *     <tr>
     *         <td>3</td><td>连接已关闭</td>
     *     </tr>
     * </table>
     * @return 返回状态值。
     */
    int acquireSlot(){
        int count = 0;
        // Loops while not closed, claiming the slot by changing 0 to 1; each unsuccessful pass
        // waits up to 500 ms, and after the 21st wait (count reaching 20) it returns 2, about 10.5
        // s without notifications.
        while (state.get() < 2){
            if(state.compareAndSet(0, 1)){
                return 1;
            }
            synchronized (lock){
                try {
                    // 简单轮询即可，这里不用去同步每个计数
                    lock.wait(500);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                    if (AppConfig2.debug) AppLog.logger.error("打印异常：等待打印机["+host+"]的连接状态被中断: " + Log.getStackTraceString(e));
                }
            }
            if(count++ >= 20)
                return 2;
        }
        return 3;
    }

    /**
     * Polls available() so read never blocks, sleeping 50 ms whenever nothing is buffered, and
     * copies into buffer from startIndx until length bytes arrive or timeout ms pass; e.g. length
     * 8 with 5 then 3 bytes arriving fills in two reads.
     */
    public void readFully(byte[] buffer, int startIndx, int length, int timeout) throws IOException {
        long tryTime = System.currentTimeMillis();
        int toRead = length;
        do {
            int curToRead = inputStream.available();
            if (curToRead > 0) {
                if (curToRead > toRead) {
                    curToRead = toRead;
                }
                inputStream.read(buffer, startIndx, curToRead);
                startIndx += curToRead;
                toRead -= curToRead;
            } else {
                SystemClock.sleep(50);
            }
        } while (toRead > 0 && System.currentTimeMillis() - tryTime < timeout);
        // Any bytes already copied stay in buffer, but the caller still gets an IOException.
        if (toRead > 0) {
            throw new IOException("Read data from Printer timeout!");
        }
    }

    public OutputStream getOutputStream() {
        return outputStream;
    }

    public InputStream getInputStream() {
        return inputStream;
    }

    String getKey() {
        return key;
    }

    boolean isBroken(){
        return broken;
    }
    boolean isClosed(){
        return state.get() >= 2;
    }
    /**
     * True only for states 0 and 1, the connected states.
     */
    boolean isAvailable(){
        int cs = state.get();
        return cs >= 0 && cs < 2;
    }

    /**
     * E.g. with lastActiveAt 10000 and timeout 15000 this is true until the clock reaches 25000;
     * an instance that never connected (0) is never recent.
     */
    boolean isRecentlyActive(int timeout){
        return lastActiveAt > 0 && lastActiveAt + timeout > System.currentTimeMillis();
    }

    /**
     * Waits only while connecting (state below 0), in slices of at most 500 ms and at least 1 ms,
     * until the state changes or timeout ms have passed since entry; e.g. timeout 5000 allows
     * about ten slices.
     */
    void waitForState(int timeout){
        if(state.get() < 0) {
            long currentTime = System.currentTimeMillis();
            do {
                // 剩余等待时间，每次最多等待500毫秒
                int wt = (int) (timeout + currentTime - System.currentTimeMillis());
                if(wt > 500)
                    wt = 500;
                if(wt < 1)
                    wt = 1;
                synchronized (lock){
                    try {
                        lock.wait(wt);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                        if (AppConfig2.debug) AppLog.logger.error("打印异常：等待打印机[" + host + "]的连接状态被中断: " + Log.getStackTraceString(e));
                    }
                }
            } while (state.get() < 0 && timeout + currentTime > System.currentTimeMillis());
        }
    }

    /**
     * Splits data into chunks of sendChunkKb KiB; e.g. with 4 and 10000 bytes it writes 4096, 4096
     * and 1808.
     */
    public static void writeInChunks(final OutputStream os, final byte[] data) throws IOException {
        int sKb = AppConfig2.sendChunkKb * 1024;
        int sti = 0;
        while (sti < data.length) {
            int size = Math.min(sKb, data.length - sti);
            os.write(data, sti, size);
            sti += size;
        }
    }

    static PrinterConnection createDetached(){
        return new PrinterConnection();
    }

    static String buildKey(String host, int port){
        return host + ":" + port;
    }
}
