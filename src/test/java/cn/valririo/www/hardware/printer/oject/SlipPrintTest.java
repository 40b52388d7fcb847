/*
 * Prints two jobs through NetReceiptPrinter to a socket listener on the loopback address. It then
 * checks the decoded bytes for the expected lines. The appointment slip is built from an
 * Appointment, one product and one table. The handover report comes from a CashierData with the
 * logout flag set. Each test fills the GlobalState2 and AppConfig2 statics before its job is
 * built, and both jobs go through printOnListener, which does the accepting and reading.
 */
package cn.valririo.www.hardware.printer.oject;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.math.BigDecimal;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.Collections;

import app.printer.BasePrinter2;
import app.printer.NetReceiptPrinter;
import app.startup.AppConfig2;
import app.startup.GlobalState2;
import cn.valririo.www.mo.Appointment;
import cn.valririo.www.mo.CashierData;
import cn.valririo.www.mo.Product;
import cn.valririo.www.util.JsonUtil;
import cn.valririo.www.vo.SdkCashier;
import cn.valririo.www.vo.SdkCustomerPayMethod;
import cn.valririo.www.vo.SdkUser;
import cn.valririo.www.vo.SdkProduct;
import cn.valririo.www.vo.SdkRestaurantTable;

/**
 * The slips the booking app prints, as the receipt printer on 127.0.0.1:9100 receives them.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class SlipPrintTest {

    @Test
    public void testAppointmentSlip() throws Exception {
        AppConfig2.context = RuntimeEnvironment.getApplication();
        // This cashier is what the slip's operator line shows: the name followed by the number in
        // brackets.
        GlobalState2.cashierData = new CashierData(new SdkCashier(1, "007", "Lin", "", 1));
        Appointment appointment = new Appointment();
        appointment.setStoreName("Harbour Hall");
        appointment.setEndDateTime("2024-05-01 18:30:00");
        appointment.setNumberOfPeople(6);
        // The expected printed customer line has a space before the title, unlike the name as set
        // here.
        appointment.setCustomerName("Wang先生");
        appointment.setServiceObjectSex(1);
        appointment.setCustomerTel("13800000000");
        ArrayList<SdkRestaurantTable> tables = new ArrayList<>();
        // The table's name is expected on the slip in brackets.
        tables.add(new SdkRestaurantTable(1, "A1", "1", 8, 1, "Hall"));
        // as AppointmentHelper.submitAppointment makes it after booking
        AppointmentReceipt job = new AppointmentReceipt(appointment,
                Collections.singletonList(new Product(new SdkProduct(1, "Tea", "", BigDecimal.ONE, ""), new BigDecimal(2))),
                tables, null);
        // Each assertion passes the whole text as its message, so a failure shows everything the
        // printer received.
        String text = printOnListener(job);
        assertTrue(text, text.contains("预约单"));
        assertTrue(text, text.contains("Harbour Hall\n"));
        assertTrue(text, text.contains(": Lin(007)\n"));
        assertTrue(text, text.contains("Tea") && text.contains("x2"));
        assertTrue(text, text.contains("预约时间: 2024-05-01 18:30:00\n"));
        assertTrue(text, text.contains("人数: 6\n"));
        assertTrue(text, text.contains("(A1)\n"));
        assertTrue(text, text.contains(": Wang 先生\n"));
    }

    @Test
    public void testHandoverReportAtLogout() throws Exception {
        AppConfig2.context = RuntimeEnvironment.getApplication();
        // Gson parses this lenient JSON with unquoted names and single quotes; only the company
        // field is given.
        GlobalState2.sdkUser = JsonUtil.getGson().fromJson("{company:'Harbour Hall'}", SdkUser.class);
        // The pay method list is a shared static. It is cleared so methods left by an earlier test
        // don't reach the report.
        GlobalState2.sdkCustomerPayMethods.clear();
        GlobalState2.sdkCustomerPayMethods.add(JsonUtil.getGson().fromJson("{code:1,displayName:'Cash'}", SdkCustomerPayMethod.class));
        // The second method has no takings, so it is expected to be left off the report.
        GlobalState2.sdkCustomerPayMethods.add(JsonUtil.getGson().fromJson("{code:7,displayName:'Card'}", SdkCustomerPayMethod.class));
        GlobalState2.cashierData = new CashierData(new SdkCashier(1, "007", "Lin", "", 1));
        // as BaseLoginActivity.finishHandover makes it at logout
        GlobalState2.cashierData.setLogoutDatetime("2024-05-01 22:00:00");
        CashierDataPrintJob job = new CashierDataPrintJob(GlobalState2.cashierData);
        job.setLogout(true);
        String text = printOnListener(job);
        assertTrue(text, text.contains("Harbour Hall"));
        assertTrue(text, text.contains("Lin"));
        assertTrue(text, text.contains("销售金额") && text.contains("交易笔数"));
        // cash (code 1) prints even at zero; other methods only with takings
        assertTrue(text, text.contains("Cash"));
        assertFalse(text, text.contains("Card"));
    }

    /** Prints the job on the receipt printer at 127.0.0.1 and returns what the printer received. */
    static String printOnListener(final PrintJob job) throws Exception {
        try (ServerSocket listener = new ServerSocket(BasePrinter2.PORT, 1, InetAddress.getByName("127.0.0.1"))) {
            // accept throws SocketTimeoutException after 10 s if the printer never connects, so
            // the test cannot hang there.
            listener.setSoTimeout(10000);
            Thread printThread = new Thread(new Runnable() {
                @Override
                public void run() {
                    try {
                        // Printing runs on its own thread because this thread must accept and
                        // read. An exception there ends only that thread and shows up here as
                        // missing or short text.
                        new NetReceiptPrinter("127.0.0.1", 0).print(job);
                    } catch (Exception e) {
                        throw new RuntimeException(e);
                    }
                }
            });
            printThread.start();
            try (Socket socket = listener.accept(); InputStream in = socket.getInputStream()) {
                // The read timeout likewise stops the loop from waiting forever on a printer that
                // connects but never closes.
                socket.setSoTimeout(10000);
                ByteArrayOutputStream out = new ByteArrayOutputStream();
                byte[] buffer = new byte[1024];
                int n;
                // read returns -1 once the printer closes its side, which ends the loop with
                // everything sent.
                while ((n = in.read(buffer)) > 0) {
                    out.write(buffer, 0, n);
                }
                // The join lets the print call return before the text is used, giving up after 10
                // s.
                printThread.join(10000);
                // the lines end in CR LF
                return new String(out.toByteArray(), Charset.forName("GB18030")).replace("\r\n", "\n");
            }
        }
    }
}
