/*
 * Drives the shared DialogHelper on a bare Robolectric activity. Each test shows a dialog and
 * reads its text views from the window's decor view. It then clicks one button and lets the main
 * looper run for a second. Finally it checks that the caller's callback saw the click and that the
 * dialog's views have left the window.
 */
package app.appointment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.time.Duration;

import cn.valririo.www.android_pad_booking.valririo.R;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class DialogHelperTest {

    @Test
    public void confirmReachesTheCallerAndClosesTheDialog() {
        Activity activity = Robolectric.setupActivity(Activity.class);
        // A one-slot array lets the anonymous callback write a result that the test method can
        // read. It stays null if no callback fires.
        final String[] answer = {null};
        DialogHelper.INSTANCE.showMessageDialog(activity, "Table 3 is booked", new DialogHelper.NoOpCallback() {
            @Override
            public void onConfirm(String content) {
                answer[0] = "confirmed";
            }
        });
        ViewGroup decor = (ViewGroup) activity.getWindow().getDecorView();
        TextView message = decor.findViewById(R.id.content_tv);
        assertEquals("Table 3 is booked", message.getText().toString());

        decor.findViewById(R.id.confirm).performClick();
        // Idling the main looper for a second runs the posted click handling and dismissal.
        // Without it the callback and the removal may not have happened when the assertions run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));

        assertEquals("confirmed", answer[0]);
        // findViewById still finds hidden views, so a null lookup shows that the dialog's content
        // view was taken out of the window.
        assertNull(decor.findViewById(R.id.content_tv));
    }

    @Test
    public void titledDialogShowsTitleAndCancelReachesTheCaller() {
        Activity activity = Robolectric.setupActivity(Activity.class);
        final String[] answer = {null};
        // Both overrides write to the same slot, so the final value shows which button's callback
        // fired.
        DialogHelper.INSTANCE.showTitledDialog(activity, "Handover", "Hand over now?", new DialogHelper.Callback() {
            @Override
            public void onConfirm(String content) {
                answer[0] = "confirmed";
            }

            @Override
            public void onCancel() {
                answer[0] = "cancelled";
            }
        });
        ViewGroup decor = (ViewGroup) activity.getWindow().getDecorView();
        assertEquals("Handover", ((TextView) decor.findViewById(R.id.title_tv)).getText().toString());
        assertEquals("Hand over now?", ((TextView) decor.findViewById(R.id.content_tv)).getText().toString());

        decor.findViewById(R.id.cancel).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));

        assertEquals("cancelled", answer[0]);
        // Cancel must close the dialog just as confirm does.
        assertNull(decor.findViewById(R.id.content_tv));
    }
}
