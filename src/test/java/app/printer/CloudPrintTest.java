package app.printer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import api.ApiConfig;
import app.concurrent.BackgroundExecutor;
import app.startup.AppConfig2;
import backoffice.BackOfficeServer;
import cn.valririo.www.hardware.printer.oject.TestPrintJob;
import cn.valririo.www.mo.SdkCloudPrinter;

/**
 * A receipt on a Feie-tagged cloud printer: the job's text in the printer's tags goes to the cloud
 * service under the printer's number, and the service's reply leaves the job printed; a
 * plugin-tagged printer sends the same lines as text.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class CloudPrintTest {

    @Test
    public void receiptReachesTheCloudPrinter() throws Exception {
        AppConfig2.context = RuntimeEnvironment.getApplication();
        BackOfficeServer server = BackOfficeServer.start(0);
        try {
            ApiConfig.setBaseUrl(server.baseUrl());
            SdkCloudPrinter cloud = new SdkCloudPrinter(10001L, "3101", "cloud", 1); // the store's company id
            cloud.setSn("918510201");
            CloudTagPrinter printer = new CloudTagPrinter(1, cloud);
            TestPrintJob job = new TestPrintJob();
            printer.printJob(job);
            JsonArray jobs = server.store().getAsJsonArray("cloudPrints");
            long end = System.currentTimeMillis() + 10000;
            while (jobs.size() == 0 && System.currentTimeMillis() < end) {
                Thread.sleep(50);
            }
            JsonObject sent = jobs.get(0).getAsJsonObject();
            assertEquals("feie", sent.get("brand").getAsString());
            assertEquals("918510201", sent.get("sn").getAsString());
            assertEquals("ABD\n<LN>200</LN><LF><CUT>", sent.get("content").getAsString());
            CountDownLatch replied = new CountDownLatch(1); // the sends run one after another
            BackgroundExecutor.getInstance().execute(replied::countDown);
            replied.await(10, TimeUnit.SECONDS);
            assertFalse(job.isRetryPrint());

            // the plugin-tagged printer sends the lines as text, not as barcodes
            new PluginTagPrinter(1, cloud).printJob(new TestPrintJob());
            end = System.currentTimeMillis() + 10000;
            while (jobs.size() < 2 && System.currentTimeMillis() < end) {
                Thread.sleep(50);
            }
            assertEquals("ABD\n<BR><BR><PLUGIN><CUT>", jobs.get(1).getAsJsonObject().get("content").getAsString());
        } finally {
            server.stop();
        }
    }
}
