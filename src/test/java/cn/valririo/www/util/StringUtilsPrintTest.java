/*
 * Checks that StringUtils measures and pads receipt text in printed columns rather than in chars,
 * using a network receipt printer's font commands.
 */
package cn.valririo.www.util;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import app.printer.NetReceiptPrinter;
import cn.valririo.www.app.TestManagerApp;

@RunWith(RobolectricTestRunner.class)
@Config(application = TestManagerApp.class)
public class StringUtilsPrintTest {

    /** Receipt columns: a CJK character takes two columns, the printer's font commands none. */
    @Test
    public void padsToPrintedColumns() {
        NetReceiptPrinter printer = new NetReceiptPrinter("127.0.0.1", 0);
        // Two CJK characters at two columns each give 4, and the wide and normal font commands
        // around them add nothing.
        assertEquals(4, StringUtils.getPrintWidth(printer.fontWide + "咖啡" + printer.fontNormal, printer));
        // x2 fills 2 of 5 columns, so three spaces go in front.
        assertEquals("   x2", StringUtils.padLeft(' ', 5, "x2", printer));
        // 咖啡 already fills 4 of 6 columns, so two spaces follow it; the appended bar makes those
        // trailing spaces visible.
        assertEquals("咖啡  |", StringUtils.padRight(6, "咖啡", printer) + "|");
    }
}
