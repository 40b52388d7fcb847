/*
 * Exercises IncomingCallDialog the way a call in progress does. setUp creates the dialog on a bare
 * activity and attaches a listener that appends its lifecycle events to a shared buffer. It then
 * fills in a caller number, shows the layer and idles the main looper. The listener and the number
 * are set before showLayer, so the shown event is caught and the number is in place for the first
 * assertions. The tests push elapsed seconds through updateDuration and read the window's text
 * views. One test closes the window; the other checks that duration updates are held back while
 * the window is dragged.
 */
package app.appointment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.time.Duration;

import cn.valririo.www.android_pad_booking.valririo.R;
import cn.valririo.www.android_pad_booking.view.layer.widget.DialDragLayout;
import cn.valririo.www.app.TestManagerApp;

/** The floating call window as the table page drives it during a call. */
@RunWith(RobolectricTestRunner.class)
@Config(application = TestManagerApp.class)
public class IncomingCallDialogTest {

    private Activity activity;
    private IncomingCallDialog dialog;
    /**
     * Collects listener events in order; the close test expects exactly one shown followed by one
     * dismissed.
     */
    private final StringBuilder seen = new StringBuilder();

    @Before
    public void setUp() {
        activity = Robolectric.setupActivity(Activity.class);
        dialog = new IncomingCallDialog(activity);
        dialog.setListener(new IncomingCallDialog.Listener() {
            @Override
            public void onShown() {
                seen.append("shown ");
            }

            @Override
            public void onDismiss() {
                seen.append("dismissed");
            }
        });
        dialog.refreshCallRecords("13812345678");
        dialog.showLayer();
        idle();
    }

    private void idle() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    private TextView text(int id) {
        return activity.getWindow().getDecorView().findViewById(id);
    }

    @Test
    public void showsTheCallWithItsDurationAndCloses() {
        assertTrue(dialog.isShowing());
        // The eleven-digit number is expected grouped as three, four and four digits.
        assertEquals("138 1234 5678", text(R.id.number_edit).getText().toString());
        // 125 seconds is 2 minutes and 5 seconds, so it shows as zero-padded minutes and seconds:
        // 02:05.
        dialog.updateDuration(125);
        assertEquals("02:05", text(R.id.duration_tv).getText().toString());

        activity.getWindow().getDecorView().findViewById(R.id.close_iv).performClick();
        idle();
        assertFalse(dialog.isShowing());
        assertEquals("shown dismissed", seen.toString());
    }

    @Test
    public void durationIsHeldWhileTheWindowIsDragged() {
        View frame = text(R.id.number_edit);
        // Climbs from the number field through its parents to the draggable frame, since the
        // touches must reach that frame rather than a child.
        while (!(frame instanceof DialDragLayout)) {
            frame = (View) frame.getParent();
        }
        // A press at x 500 followed by a move to x 300 drags the window 200 units to the left.
        touch(frame, MotionEvent.ACTION_DOWN, 500);
        touch(frame, MotionEvent.ACTION_MOVE, 300);
        dialog.updateDuration(125);
        // While the drag is in progress the duration text shows the placeholder instead of the new
        // value.
        assertEquals("--:--", text(R.id.duration_tv).getText().toString());

        touch(frame, MotionEvent.ACTION_UP, 300);
        // After release the next update shows again: 126 seconds reads 02:06.
        dialog.updateDuration(126);
        assertEquals("02:06", text(R.id.duration_tv).getText().toString());
    }

    private static void touch(View view, int action, float x) {
        long now = SystemClock.uptimeMillis();
        // Every event uses y 400, no meta state, and the same down and event time; only the action
        // and x differ.
        view.onTouchEvent(MotionEvent.obtain(now, now, action, x, 400, 0));
    }
}
