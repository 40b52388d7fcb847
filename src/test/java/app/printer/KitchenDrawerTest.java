package app.printer;

import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.net.InetAddress;
import java.net.ServerSocket;

import app.startup.AppConfig2;
import cn.valririo.www.hardware.printer.oject.OpenDrawerReceipt;

/**
 * The kitchen printer of the first kitchen address opens the cash drawer for OpenDrawerReceipt.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class KitchenDrawerTest {

    @Test
    public void openDrawerReceiptKicksTheDrawer() throws Exception {
        AppConfig2.context = RuntimeEnvironment.getApplication();
        AppConfig2.kitchenIp = "127.0.0.1";
        try (ServerSocket listener = new ServerSocket(BasePrinter2.PORT, 1, InetAddress.getByName("127.0.0.1"))) {
            listener.setSoTimeout(10000);
            KitchenNetPrinter printer = new KitchenNetPrinter(0);
            new Thread(() -> {
                try {
                    printer.printJob(OpenDrawerReceipt.getInstance());
                } catch (Exception e) {
                    throw new IllegalStateException(e);
                }
            }).start();
            String hex = toHex(PrintTestPageTest.readAll(listener));
            assertTrue(hex, hex.contains("1b70007fff"));
        }
    }

    private static String toHex(byte[] bytes) {
        StringBuilder sb = new StringBuilder();
        for (byte b : bytes) {
            sb.append(String.format("%02x", b));
        }
        return sb.toString();
    }
}
