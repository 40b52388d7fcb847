/*
 * Prints to a network printer that answers with 4-byte status replies: everything a job writes is
 * buffered, then sent in one write between status checks. printJob resets the per-job buffer and
 * flags, and getOutputStream hands writers a RawBufferStream that collects chunks into
 * pendingChunks. completePrint joins those chunks, queries and waits on status bits, writes the
 * bytes and polls the replies, retrying up to maxRetry. writeRaw and readRaw reach the real
 * connection through the parent's streams. The status field is the retry counter and is posted
 * with each job status; closePrinter sets it to 3, which ends the retry loop.
 */
package app.printer;

import android.os.SystemClock;

import cn.valririo.www.hardware.printer.oject.PrintJob;
import cn.valririo.www.hardware.printer.oject.PrintJobStatus;
import cn.valririo.www.hardware.printer.oject.EmptyPrintJob;
import cn.valririo.www.otto.PrintEvent;

import java.io.EOFException;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import app.concurrent.BackgroundExecutor;
import cn.valririo.www.otto.BusProvider;
import cn.valririo.www.util.AppUtils;
import log.AppLog;
import util.HexUtil;

public class XpNetPrinter extends KitchenNetPrinter {
    /**
     * Passes run while status is 0, 1 or 2, so a job gets at most three counted attempts.
     */
    private final int maxRetry = 2;
    /**
     * Counts failed passes of completePrint and is sent as the retry count in notifyStatus. Close
     * or a stream failure sets it to 3, which is above maxRetry and stops the loop.
     */
    private int status = 0;
    /**
     * Created by connect; getOutputStream returns null until then.
     */
    private RawBufferStream bufferStream;
    /**
     * Set by closePrinter and cleared by printJob. While it is set, error reports are not posted.
     */
    private boolean closed = false;
    private static final byte[] emptyQuery = {};
    /**
     * Filled by RawBufferStream and replaced by printJob, so it must exist before the job writes
     * anything.
     */
    private List<byte[]> pendingChunks;

    public XpNetPrinter(long printerId) {
        super(printerId);
    }


    @Override
    public boolean connect() {
        // A fresh buffer is created on each connect; the chunks themselves live in pendingChunks.
        bufferStream = new RawBufferStream();
        if (!printerIp.equals("")) {
            if (AppUtils.isIpValid(printerIp)) {
                connectTo(printerIp);
            }
        }
        SystemClock.sleep(PRINTER_INIT_ERR_DELAY);
        return true;
    }



    @Override
    public boolean printJob(PrintJob job) throws Exception {
        // Resetting here discards chunks from an earlier job. Clearing closed lets reports post
        // again after the last closePrinter.
        pendingChunks = new ArrayList<>();
        closed = false;

        PrinterConnection connection = getConnection();
        // A missing or unavailable connection is reported but does not stop the job; the parent's
        // printJob still runs.
        if (connection == null || !connection.isAvailable()) {
            reportConnectError(job);
        }
        return super.printJob(job);
    }

    @Override public synchronized void closePrinter() {
        AppLog.logger.info("XPPrinterByNet closePrinter");
        // 3 exceeds maxRetry, so a close during completePrint ends the outer retry loop.
        status = 3;
        closed = true;
        super.closePrinter();
    }

    /**
     * Sends the buffered job to the printer, querying its status before and polling it after the write.
     */
    @Override
    protected boolean completePrint() {
        AppLog.logger.debug("chlll >>>>KitchenOrder write");
        AppLog.logger.info("XPPrinterByNet completePrint");
        status = 0;

        // With nothing buffered there is nothing to send, so the job fails and the printer is
        // closed without writing.
        if (pendingChunks == null || pendingChunks.size() == 0) {
            reportPrintFailure(currentJob);
            closePrinter();
            return false;
        }
        byte[] region = joinPendingBytes();
        boolean success = false;

        OUT:
        while (status <= maxRetry) {
            if (!writeRaw(emptyQuery)) {
                AppLog.logger.debug("chlll writeRaw XP_PRINTER_QUERY_STATUS fail");
                status++;
                continue;
            }

            byte[] tmp = new byte[4];
            if (!readRaw(tmp)) {
                status++;
                continue;
            }
            AppLog.logger.debug("", HexUtil.toHex(tmp));
            InputStream inputStream = openInputStream();
            success = true;
            boolean needCompleteWrite = true;
            while (true) {
                CHECK:
                {
                    if (needCompleteWrite) {
                        AppLog.logger.debug("", HexUtil.toHex(tmp));
                        // Counts down the 500 ms polls made while bit 5 of byte 2 stays clear. It
                        // restarts at 6 each time the check block runs.
                        int i = 6;
                        // When bit 6 of byte 3 is set, the printer is waited on before the job is
                        // sent. Bytes are sign-extended before the shift, but bits 0 to 6 come out
                        // unchanged.
                        if (((tmp[3] >> 6) & 0x01) == 1) {
                            AppLog.logger.debug("", HexUtil.toHex(tmp));
                            // wait until the printer reports no error
                            while (isStatusError(tmp) || Arrays.equals(tmp, new byte[4])) {
                                // Each wait reads a fresh 4-byte reply, and an all-zero reply
                                // counts as not yet answered. An end of stream or read error ends
                                // the wait with status 3.
                                tmp = new byte[4];
                                try {
                                    AppLog.logger.debug("");
                                    if (inputStream.read(tmp) < 0) {
                                        throw new EOFException();
                                    }
                                    AppLog.logger.debug("", HexUtil.toHex(tmp));
                                } catch (Exception e) {
                                    // A closed or failed stream fails again at once, so waiting
                                    // on stops here even while the connection still counts as
                                    // available.
                                    AppLog.logger.debug("", e.getMessage());
                                    reportConnectError(currentJob);
                                    status = 3;
                                    needCompleteWrite = false;
                                    break;
                                }
                            }

                            // A failed wait or status exchange leaves the check block without
                            // sending the job.
                            if (!needCompleteWrite || !writeRaw(new byte[]{}) || !readRaw(tmp)) {
                                break CHECK;
                            }
                            AppLog.logger.debug("", HexUtil.toHex(tmp));
                            // Reads replies until bit 6 of byte 3 is clear and bit 5 is set. A
                            // failed read clears needCompleteWrite, so the job is not written
                            // below.
                            while (((tmp[3] >> 6) & 0x01) != 0 || (((tmp[3] >> 5) & 0x01) != 1)) {
                                if (!readRaw(tmp)) {
                                    needCompleteWrite = false;
                                    break;
                                }
                            }
                            if (!writeRaw(new byte[]{}) || !readRaw(tmp) || !writeRaw(new byte[]{})
                                    || !readRaw(tmp)) {
                                break CHECK;
                            }
                        }

                        // The whole job goes out in one write. Replies are then read until an
                        // all-zero one arrives or a branch below breaks out.
                        if (needCompleteWrite && writeRaw(region)) {
                            tmp = new byte[4];
                            if (readRaw(tmp)) {
                                while (!Arrays.equals(tmp, new byte[4])) {
                                    AppLog.logger.debug("", HexUtil.toHex(tmp));
                                    // Bit 6 of byte 2 is reported as printing, and another reply
                                    // is read. If that read fails, the polling ends with success
                                    // false.
                                    if (((tmp[2] >> 6) & 0x01) == 1) {
                                        reportPrinting(currentJob);
                                        tmp = new byte[4];
                                        if (readRaw(tmp)) {
                                            success = false;
                                            continue;
                                        }
                                    } else {
                                        // While bit 5 of byte 2 is clear, the loop sleeps 500 ms
                                        // and reads any waiting reply. After 6 such polls, about 3
                                        // seconds, the job counts as done.
                                        if (((tmp[2] >> 5) & 0x01) == 0) {
                                            try {
                                                SystemClock.sleep(500);
                                                AppLog.logger.debug("chllll inputStream.available() ====", inputStream.available());
                                                if (inputStream.available() > 0) {
                                                    inputStream.read(tmp);
                                                }
                                                i--;
                                                AppLog.logger.debug("chllll >> retryReadTime==", i);
                                                if (i == 0) {
                                                    success = true;
                                                    break;
                                                }
                                            } catch (IOException e) {
                                                e.printStackTrace();
                                                AppLog.logger.debug("chlll available IOException");
                                                // An availability error marks the printer not alive
                                                // and sets status 3, so no further pass runs.
                                                alive = false;
                                                reportConnectError(currentJob);
                                                status = 3;
                                                needCompleteWrite = false;
                                                success = false;
                                                break;
                                            }
                                            success = true;
                                            continue;
                                        }
                                        AppLog.logger.debug("");
                                    }
                                    // A reply with bit 6 clear and bit 5 set, or a failed read
                                    // after a printing reply, ends the polling with success false.
                                    success = false;
                                    break;
                                }
                                AppLog.logger.debug("", success);
                                // On success, needCompleteWrite is cleared, so the next turn of
                                // the inner loop skips the block and stops. Otherwise the block
                                // runs again with the latest reply.
                                if (success) {
                                    needCompleteWrite = false;
                                }
                                continue;
                            }
                        }
                    }
                }
                if (success) {
                    break;
                }
                // Only a pass that ends without success counts as a retry.
                status++;
                reportRetry(currentJob);
                continue OUT;
            }
            break;
        }

        if (success) {
            // status is 3 only when close or a stream failure set it. It is lowered by one, so 3
            // becomes 2, the value maxRetry holds.
            if (status > maxRetry) {
                status = status - 1;
            }
            reportPrintSuccess(currentJob);
        } else {
            // A failed job is reported with status set to maxRetry.
            status = maxRetry;
            reportPrintFailure(currentJob);
        }

        // completePrint closes the printer on both success and failure.
        closePrinter();
        AppLog.logger.debug("KitchenOrder write end");

        return success;
    }

    @Override
    protected synchronized OutputStream getOutputStream() {
        return bufferStream;
    }

    private boolean writeRaw(byte[] bytes) {
        AppLog.logger.debug("chlll writeRaw: ", HexUtil.toHex(bytes));
        // super.getOutputStream skips this class's buffer override and returns the connection's
        // stream.
        OutputStream stream = super.getOutputStream();
        openInputStream();

        if (stream == null || bytes == null) {
            return false;
        }

        try {
            stream.write(bytes);
            stream.flush();
            return true;
        } catch (IOException e) {
            e.printStackTrace();

            AppLog.logger.debug("chlll writeRaw IOException");
            // A write error marks the printer not alive, which isAlive and isReady then report.
            alive = false;
            return false;
        }
    }

    private boolean readRaw(byte[] bytes) {
        AppLog.logger.debug("", HexUtil.toHex(bytes));
        InputStream stream = openInputStream();

        if (stream == null || bytes == null) {
            return false;
        }

        try {
            // read may fill fewer than bytes.length bytes. Any count of zero or more is accepted,
            // and the rest of the array keeps its earlier contents.
            int res = stream.read(bytes);
            AppLog.logger.debug("chlll readRaw res: ", res);
            // -1: the printer closed the connection, and bytes holds nothing new.
            return res >= 0;
        } catch (IOException e) {
            e.printStackTrace();

            AppLog.logger.debug("chlll readRaw IOException");
            alive = false;
            return false;
        }
    }

    /**
     * Sizes the result in one pass and copies in a second. For chunks of 3 and 5 bytes it returns
     * 8 bytes, with the second chunk starting at offset 3; an empty list gives an empty array.
     */
    private byte[] joinPendingBytes() {
        int total = 0;
        for (int i = 0; i < pendingChunks.size(); i++) {
            byte[] chunk = pendingChunks.get(i);
            total += chunk.length;
        }

        byte[] joined = new byte[total];
        int offset = 0;
        for (int i = 0; i < pendingChunks.size(); i++) {
            byte[] chunk = pendingChunks.get(i);
            System.arraycopy(chunk, 0, joined, offset, chunk.length);
            offset += chunk.length;
        }
        return joined;
    }

    // Checks the error bits of a 4-byte status reply.
    private boolean isStatusError(byte[] data) {
        // && binds tighter than ||, so byte 2 counts only when bits 2 and 3 are both set or bits 1
        // and 0 are both set. For example, 0x0C is an error but 0x04 alone is not. Bit 5 of byte
        // 0, or bit 5 or 6 of byte 1, counts on its own.
        return ((data[0] >> 5) & 0x01) == 1 
                || ((data[1] >> 5) & 0x01) == 1 
                || ((data[1] >> 6) & 0x01) == 1
                || ((data[2] >> 2) & 0x01) == 1 && ((data[2] >> 3) & 0x01) == 1
                || ((data[2] >> 1) & 0x01) == 1 && ((data[2] >> 0) & 0x01) == 1;
    }

    private void reportConnectError(PrintJob job) {
        final String connectError = "connectError>>>>>>>>>>>>>";
        AppLog.logger.debug("", connectError, job.getUid());
        // Always logs, but posts a status and an error event only when canRetry allows it and the
        // printer is not closed. The message names the host on port 9100.
        if (canRetry(job)) {
            if (!closed) {
                String description = "" + getHostAddress() + ":9100";
                notifyStatus(job, 3, description);
                postErrorEvent(job, description);
            }
        }
    }

    /**
     * Posts the same status-and-event pair as a connect error, with a fixed message, under the
     * same two conditions.
     */
    private void reportPrintFailure(PrintJob job) {
        if (canRetry(job)) {
            String failureDesc = "厨打失败, 打印过程中出错, 请检查打印机!";
            if (!closed) {
                notifyStatus(job, 3, failureDesc);
                postErrorEvent(job, failureDesc);
            }
        }
    }

    /**
     * The success, printing and retry reports post only a status, with codes 2, 1 and 4, and
     * closed does not hold them back.
     */
    private void reportPrintSuccess(PrintJob job) {
        if (canRetry(job)) {
            String success = "printSuccess>>>>>>>>>>>>>";
            AppLog.logger.debug("", success, job.getUid());
            notifyStatus(job, 2, "");
        }
    }

    private void reportPrinting(PrintJob job) {
        if (canRetry(job)) {
            String printing = "printing>>>>>>>>>>>>>";
            AppLog.logger.debug("", printing, job.getUid());
            notifyStatus(job, 1, "");
        }
    }

    private void reportRetry(PrintJob job) {
        if (canRetry(job)) {
            String retry = "retryPrint>>>>>>>>>>>>>";
            AppLog.logger.debug("", retry, job.getUid());
            notifyStatus(job, 4, "");
        }
    }

    private void postErrorEvent(PrintJob job, String description) {
        // Type 1 and status 4 are fixed for every error event, which carries the job, its class
        // and the message.
        PrintEvent event = new PrintEvent();
        event.setType(1);
        event.setPrintJob(job);
        event.setPrintErrorMsg(description);
        event.setStatus(4);
        event.setClazz(job.getClass());
        BusProvider.getInstance().post(event);
    }

    private void notifyStatus(PrintJob job, int state, String message) {
        PrintJobStatus jobStatus = new PrintJobStatus();
        jobStatus.setJobId(job.getUid());
        // The retry count is whatever status holds at the moment of the report.
        jobStatus.setRetryCount(status);
        jobStatus.setStatus(state);
        jobStatus.setMessage(message);
        BusProvider.getInstance().post(jobStatus);
    }

    private boolean canRetry(PrintJob job) {
        return false;
    }

    // Collects everything written for the job so it can be sent in one piece.
    class RawBufferStream extends OutputStream {
        @Override
        public void write(byte[] b, int off, int len) throws IOException {
            AppLog.logger.debug("", HexUtil.toHex(b));
            // The ranged write copies just the given slice, while the whole-array write below
            // stores the caller's array itself.
            pendingChunks.add(Arrays.copyOfRange(b, off, off + len));
        }

        @Override
        public void write(byte[] b) throws IOException {
            AppLog.logger.debug("", HexUtil.toHex(b));
            pendingChunks.add(b);
        }

        @Override
        public void write(int i) throws IOException {
        }
    }


    /**
     * Takes effect on the next connect, which reads printerIp, and it also changes what equals
     * compares.
     */
    public void setPrinterIp(String ip) {
        printerIp = ip;
    }

    /**
     * Sends an EmptyPrintJob through the inherited print on a background executor, so the caller
     * returns at once. Exceptions are only printed.
     */
    public void queryStatus() {
        BackgroundExecutor.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                try {
                    XpNetPrinter.this.print(new EmptyPrintJob());
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }
}
