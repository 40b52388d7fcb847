package app.printer;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.Charset;
import java.util.Arrays;

import app.startup.AppConfig2;

/**
 * The settings' test print: the printer at the given address gets ESC @, the test line and the
 * cut, on the port the network printers dial (9100).
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class PrintTestPageTest {

    @Test
    public void testPrintReachesThePrinterAtTheAddress() throws Exception {
        AppConfig2.context = RuntimeEnvironment.getApplication();
        // Paper cutting is switched on so that the job ends with the three cut bytes checked at
        // the end.
        AppConfig2.cutPaper = true;
        try (ServerSocket listener = new ServerSocket(BasePrinter2.PORT, 1, InetAddress.getByName("127.0.0.1"))) {
            listener.setSoTimeout(10000);
            // as SettingFragment.onPrinterTest does with the address typed in PrintIpView
            AppConfig2.printerManager.testPrint("127.0.0.1", 0);
            byte[] bytes = readAll(listener);
            assertArrayEquals(new byte[]{27, 64}, Arrays.copyOf(bytes, 2));
            String text = new String(bytes, Charset.forName("GB18030"));
            assertTrue(text, text.contains("ABD\n"));
            assertArrayEquals(new byte[]{29, 86, 0}, Arrays.copyOfRange(bytes, bytes.length - 3, bytes.length));
        }
    }

    /**
     * Accepts one connection and reads until the sender closes it (read returns -1), then returns
     * every byte sent. Accept and each read wait at most 10 seconds; after that a
     * SocketTimeoutException ends the test.
     */
    public static byte[] readAll(ServerSocket listener) throws Exception {
        try (Socket socket = listener.accept(); InputStream in = socket.getInputStream()) {
            socket.setSoTimeout(10000);
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[1024];
            int n;
            while ((n = in.read(buffer)) > 0) {
                out.write(buffer, 0, n);
            }
            return out.toByteArray();
        }
    }
}
