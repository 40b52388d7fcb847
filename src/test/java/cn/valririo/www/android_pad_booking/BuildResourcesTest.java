/*
 * Checks, under a plain Application, that view binding and the app's resources agree. A binding
 * layout inflates under the AppTheme_00 theme with its views wired into one tree. One appcompat
 * string id is pinned to a fixed value in the app's R and resolves to the same text as the
 * library's own id.
 */
package cn.valririo.www.android_pad_booking;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.content.Context;
import android.view.LayoutInflater;
import androidx.appcompat.view.ContextThemeWrapper;
import org.robolectric.RuntimeEnvironment;
import cn.valririo.www.android_pad_booking.databinding.LayerPrintIpBinding;
import cn.valririo.www.android_pad_booking.valririo.R;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class BuildResourcesTest {
    @Test
    public void boundLayoutInflatesAndPinnedStringIdsHold() {
        // The themed wrapper gives the inflater the app theme that the layout's styled views
        // resolve against.
        Context context = new ContextThemeWrapper(RuntimeEnvironment.getApplication(), R.style.AppTheme_00);
        // A null parent with attach set to false leaves the root detached, so the test tree is
        // only the binding's own views.
        LayerPrintIpBinding binding = LayerPrintIpBinding.inflate(LayoutInflater.from(context), null, false);
        assertNotNull(binding.edit);
        // testTv's root view must be the binding root, which shows the field was bound inside this
        // inflated tree.
        assertEquals(binding.getRoot(), binding.testTv.getRootView());

        // Fails as soon as resource ids are renumbered. The next assertion shows that the app's id
        // and the library's id still name the same string.
        assertEquals(0x7f12000f, R.string.abc_action_bar_home_description);
        assertEquals(context.getString(androidx.appcompat.R.string.abc_action_bar_home_description),
                context.getString(0x7f12000f));
    }
}
