/*
 * Checks that ScalesConvertPluSch2 turns product CSV lines into one key-value record per product
 * for the scales, and that an import is refused on a rejected scale type or a bad price.
 */
package com.pelviza.port;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.Map;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class ScalesConvertPluSch2Test {
    /**
     * The quoted name holds a comma yet stays one field. Two records are expected from these three
     * lines, so the empty middle line is skipped.
     */
    private static final String CSV = "17,2001,\"Apple, red\",,,,3.5,1,2,5\n"
            + "\n"
            + "18,2002,Pear,,,,12,0,21,5\n";

    @Test
    public void pluCsvBecomesScaleRecords() throws Exception {
        // Passing null here means the scale type is not checked, and the import is expected to
        // pass.
        ScalesConvertPluSch2 converter = new ScalesConvertPluSch2(null);

        assertTrue(converter.importMaster("SM-120", CSV));

        assertEquals(2, converter.getRecords().size());
        Map<String, String> apple = converter.getRecords().get(0);
        // Each record carries 162 keys. A key the CSV does not fill, such as ImageNo10, holds an
        // empty string.
        assertEquals(162, apple.size());
        assertEquals("17", apple.get("PLUNo"));
        assertEquals("100017", apple.get("MubCode2"));
        assertEquals("Apple, red", apple.get("Commodity1"));
        // The price 3.5 is expected as 350, the value times 100.
        assertEquals("350", apple.get("UnitPrice"));
        // The barcode flag 2 is written with two digits as 02, while 21 in the second record stays
        // 21.
        assertEquals("02", apple.get("BarcodeFlag"));
        assertEquals("F (94)CD", apple.get("Multibarcode1"));
        assertEquals("", apple.get("ImageNo10"));
        assertEquals("21", converter.getRecords().get(1).get("BarcodeFlag"));
    }

    @Test
    public void scaleTypeThatTakesNoPluFailsUnlessNotVerified() throws Exception {
        // The checker refuses SM-5300, so a list naming it alongside SM-120 fails as a whole.
        ScalesConvertPluSch2 converter = new ScalesConvertPluSch2((scaleType, master) -> !scaleType.equals("SM-5300"));

        assertFalse(converter.importMaster("SM-120, SM-5300", CSV));
        // With the third argument false, the same import is expected to go through without the
        // check.
        assertTrue(converter.importMaster("SM-120, SM-5300", CSV, false));
    }

    @Test
    public void priceThatIsNoNumberFailsTheImport() throws Exception {
        // A price that does not parse is expected to make importMaster return false rather than
        // throw.
        assertFalse(new ScalesConvertPluSch2(null).importMaster("SM-120", "19,2003,Fig,,,,n/a,1,2,5"));
    }
}
