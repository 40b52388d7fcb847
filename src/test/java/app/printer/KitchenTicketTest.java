package app.printer;

import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.math.BigDecimal;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.nio.charset.Charset;
import java.util.Arrays;
import java.util.Collections;

import app.startup.AppConfig2;
import cn.valririo.www.app.TestManagerApp;
import cn.valririo.www.hardware.printer.oject.OpenDrawerReceipt;
import cn.valririo.www.hardware.printer.oject.PrintDispatcher;
import cn.valririo.www.mo.Product;
import cn.valririo.www.mo.Ticket;
import cn.valririo.www.vo.SdkProduct;
import cn.valririo.www.vo.SdkRestaurantTable;
import cn.valririo.www.vo.SdkTicket;

/**
 * The kitchen printer of the first kitchen address prints a ticket's kitchen slip, then opens the
 * cash drawer for OpenDrawerReceipt.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = TestManagerApp.class)
public class KitchenTicketTest {

    @Test
    public void kitchenSlipThenDrawerKick() throws Exception {
        AppConfig2.context = RuntimeEnvironment.getApplication();
        AppConfig2.kitchenIp = "127.0.0.1";
        Ticket ticket = new Ticket(new SdkTicket("T0001", null, null),
                Collections.singletonList(new SdkRestaurantTable(1, "A1", "1", 4, 1, "大厅")), "少辣");
        PrintDispatcher slip = new PrintDispatcher(ticket, Arrays.asList(
                new Product(new SdkProduct(1, "宫保鸡丁", "1001", new BigDecimal("28"), "份"), new BigDecimal("2")),
                new Product(new SdkProduct(2, "米饭", "1002", new BigDecimal("2"), "碗"), BigDecimal.ONE)), 0);
        // Bound to the loopback with a backlog of 1. Try-with-resources closes the listener after
        // both reads, including on failure.
        try (ServerSocket listener = new ServerSocket(BasePrinter2.PORT, 1, InetAddress.getByName("127.0.0.1"))) {
            listener.setSoTimeout(10000);
            KitchenNetPrinter printer = new KitchenNetPrinter(0);
            // Printing runs off the test thread because readAll blocks in accept. An exception
            // here ends only that thread, so the test then fails on the accept timeout.
            new Thread(() -> {
                try {
                    printer.printJob(slip);
                    printer.printJob(OpenDrawerReceipt.getInstance());
                } catch (Exception e) {
                    throw new IllegalStateException(e);
                }
            }).start();
            // GB18030 is used so the Chinese area, item names and note can be matched as text.
            String text = new String(PrintTestPageTest.readAll(listener), Charset.forName("GB18030"));
            assertTrue(text, text.contains("大厅 A1"));
            assertTrue(text, text.contains("T0001"));
            // Items are numbered in list order with their quantities: the first product at
            // quantity 2 must appear before the second at quantity 1.
            assertTrue(text, text.indexOf("1.宫保鸡丁 x2") < text.indexOf("2.米饭 x1"));
            assertTrue(text, text.contains("少辣"));
            // The second connection carries the drawer receipt. It is compared as hex because its
            // content is raw command bytes, not text.
            String hex = toHex(PrintTestPageTest.readAll(listener));
            assertTrue(hex, hex.contains("1b70007fff"));
        }
    }

    /**
     * Writes two lowercase hex digits per byte. Byte 27 becomes 1b, and a negative byte such as -1
     * becomes ff because %02x treats a Byte as unsigned 8-bit.
     */
    private static String toHex(byte[] bytes) {
        StringBuilder sb = new StringBuilder();
        for (byte b : bytes) {
            sb.append(String.format("%02x", b));
        }
        return sb.toString();
    }
}
