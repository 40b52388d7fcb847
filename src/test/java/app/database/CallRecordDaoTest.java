/*
 * Checks how CallRecordDao stores finished calls. The call helper builds a record with a fixed
 * duration, type and region. Each test saves a few records through saveRecord and reads them back
 * by number, in full or as calls linked to a customer. The counts are exact, so each test relies
 * on starting with no stored calls.
 */
package app.database;

import static org.junit.Assert.assertEquals;

import cn.valririo.www.app.TestManagerApp;
import cn.valririo.www.vo.SdkCallRecords;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = TestManagerApp.class)
public class CallRecordDaoTest {
    private static SdkCallRecords call(String number, long date, String name, int gender, long customerUid) {
        SdkCallRecords record = new SdkCallRecords();
        record.setNumber(number);
        record.setDate(date);
        record.setDuration(30);
        record.setType(1);
        record.setName(name);
        record.setGender(gender);
        record.setCustomerUid(customerUid);
        record.setRegion("Guangzhou");
        return record;
    }

    @Test
    public void finishedCallsAreStoredOncePerDateAndReadNewestFirst() {
        CallRecordDao dao = CallRecordDao.getInstance();
        dao.saveRecord(call("13912345678", 1000L, null, 0, 0));
        dao.saveRecord(call("13912345678", 3000L, null, 0, 0));
        dao.saveRecord(call("13700001111", 2000L, null, 0, 0));
        dao.saveRecord(call("13700001111", 3000L, null, 0, 0));
        // Of the five saves three are kept: 139 at 1000, 139 at 3000 and 137 at 2000. The second
        // call at 3000 and the empty number are not kept.
        dao.saveRecord(call("", 4000L, null, 0, 0));

        List<SdkCallRecords> calls = dao.searchRecords("13912345678");
        assertEquals(2, calls.size());
        assertEquals(3000L, calls.get(0).getDate());
        assertEquals(1000L, calls.get(1).getDate());
        assertEquals("Guangzhou", calls.get(0).getRegion());
        assertEquals(1, dao.searchRecords("13700001111").size());
        assertEquals(3, dao.getAllRecords().size());
    }

    @Test
    public void aKnownCustomerIsLinkedToEveryCallOfTheNumber() {
        CallRecordDao dao = CallRecordDao.getInstance();
        dao.saveRecord(call("13912345678", 1000L, null, 0, 0));
        dao.saveRecord(call("13700001111", 1500L, null, 0, 0));
        // Calls saved with customer uid 0 are not linked to any customer.
        assertEquals(0, dao.getCustomerCallRecords().size());

        // Saving one call with customer 901 links both calls of that number, including the earlier
        // one, and none of the other number's.
        dao.saveRecord(call("13912345678", 2000L, "Chen Jie", 1, 901L));

        List<SdkCallRecords> linked = dao.getCustomerCallRecords();
        assertEquals(2, linked.size());
        for (SdkCallRecords record : linked) {
            assertEquals("13912345678", record.getNumber());
            assertEquals("Chen Jie", record.getName());
            assertEquals(901L, record.getCustomerUid());
        }
    }
}
