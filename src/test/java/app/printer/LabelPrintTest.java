/*
 * Sets the price label printer config to the loopback address and listens on BasePrinter2.PORT. It
 * prints the TestLabelPrinter job through a PriceLabelPrinter on a background thread. The bytes of
 * the single connection, decoded as GB18030, must equal the whole command sequence exactly. Any
 * change to size, gap, direction, font, line offsets or CRLF line endings therefore fails the
 * test.
 */
package app.printer;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.net.InetAddress;
import java.net.ServerSocket;
import java.nio.charset.Charset;

import app.startup.AppConfig2;
import cn.valririo.www.hardware.printer.oject.TestLabelPrinter;
import cn.valririo.www.mo.LocalUserPrinter;
import cn.valririo.www.mo.SdkUserPrinter;

/**
 * A label job on the price label printer at its setting's address: the label base writes one TSC
 * label (size, gap, the job's lines as text one under the other, print) to port 9100.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class LabelPrintTest {

    @Test
    public void testLabelComesOutAsTscCommands() throws Exception {
        AppConfig2.context = RuntimeEnvironment.getApplication();
        AppConfig2.priceLabelConfig = new LocalUserPrinter(new SdkUserPrinter(), "127.0.0.1", 1);
        try (ServerSocket listener = new ServerSocket(BasePrinter2.PORT, 1, InetAddress.getByName("127.0.0.1"))) {
            listener.setSoTimeout(10000);
            PriceLabelPrinter printer = new PriceLabelPrinter(0);
            // Printing runs on its own thread because readAll blocks in the listener's accept.
            new Thread(() -> {
                try {
                    printer.printJob(new TestLabelPrinter());
                } catch (Exception e) {
                    throw new IllegalStateException(e);
                }
            }).start();
            String text = new String(PrintTestPageTest.readAll(listener), Charset.forName("GB18030"));
            // The three text lines step down the label at y 0, 30 and 60, each line ends in CRLF,
            // and PRINT 1,1 closes the one label.
            assertEquals("SIZE 40 mm,30 mm\r\nGAP 2 mm,0 mm\r\nDIRECTION 0\r\nCLS\r\n"
                    + "TEXT 0,0,\"TSS24.BF2\",0,1,1,\"打印测试\"\r\n"
                    + "TEXT 0,30,\"TSS24.BF2\",0,1,1,\"打印测试\"\r\n"
                    + "TEXT 0,60,\"TSS24.BF2\",0,1,1,\"打印测试\"\r\n"
                    + "PRINT 1,1\r\n", text);
        }
    }
}
