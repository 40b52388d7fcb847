/*
 * Drives a log upload from start to finish. It logs a cashier into the global state, sets up the
 * sync's load classes and writes a line into today's log file. It then dispatches a sync item
 * whose content is the server's log-upload task. The test polls the server every 50 ms for up to
 * 10 seconds for a non-empty upload under job number 1001. It reads the upload as a zip and
 * requires the first .log entry to sit under logs/. The server is stopped in finally, whatever the
 * outcome.
 */
package app.logupload;

import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.io.ByteArrayInputStream;
import java.util.Collections;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

import api.LoadClassRegistry;
import app.startup.GlobalState2;
import backoffice.BackOfficeServer;
import cn.leapad.valririo.sync.SyncDefinitionItem;
import cn.leapad.valririo.sync.configuration.SyncConfigurationContainer;
import cn.leapad.valririo.sync.query.Expression;
import cn.valririo.www.app.TestManagerApp;
import cn.valririo.www.mo.CashierData;
import cn.valririo.www.mo.ValririoAccount;
import cn.valririo.www.util.JsonUtil;
import cn.valririo.www.vo.SdkCashier;

/** A log-upload task the sync receives, uploaded to the stand-in back office. */
@RunWith(RobolectricTestRunner.class)
@Config(application = TestManagerApp.class)
public class LogUploaderTest {

    @Test
    public void syncTaskUploadsLogsZippedInBlocks() throws Exception {
        BackOfficeServer server = BackOfficeServer.start(0);
        GlobalState2.loginAccount = new ValririoAccount("harbour", "harbour123", true);
        // Job number 1001 here is the key the upload is fetched by in the polling loop below.
        GlobalState2.cashierData = new CashierData(JsonUtil.getGson().fromJson("{\"uid\":1001,\"jobNumber\":\"1001\"}", SdkCashier.class));
        LoadClassRegistry.getAllLoadClasses(); // the sync is set up
        try {
            LogFiles.recordMessage("before the upload"); // today's log file
            SyncConfigurationContainer.getInstance().dispatch(new SyncDefinitionItem(
                    Collections.singletonList(new Expression("content", server.logUploadTask(5)))));
            long end = System.currentTimeMillis() + 10000;
            byte[] uploaded;
            // Null and empty both mean nothing has arrived yet. If the deadline passes with
            // uploaded still null, the ByteArrayInputStream constructor throws and the test fails
            // there.
            while (((uploaded = server.upload("1001")) == null || uploaded.length == 0) && System.currentTimeMillis() < end) {
                Thread.sleep(50);
            }
            ZipInputStream zip = new ZipInputStream(new ByteArrayInputStream(uploaded));
            ZipEntry entry;
            // Skips entries until one ends in .log. If none does, entry ends as null and the
            // assertion below throws rather than reporting a plain assertion failure.
            while ((entry = zip.getNextEntry()) != null && !entry.getName().endsWith(".log")) {
            }
            assertTrue(entry.getName().startsWith("logs/"));
        } finally {
            server.stop();
        }
    }
}
