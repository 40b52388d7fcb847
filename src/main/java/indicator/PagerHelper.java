/*
 * Mirrors a ViewPager's swipes and page selections onto a MagicIndicator by adding one listener;
 * bind keeps no state, so calling it twice adds two listeners.
 */
package indicator;

import androidx.viewpager.widget.ViewPager;

import cn.valririo.www.android_pad_booking.view.tablayout.MagicIndicator;

/** Keeps a tab indicator in step with a ViewPager. */
public class PagerHelper {

    public static void bind(final MagicIndicator indicator, ViewPager viewPager) {
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                // Only the fractional offset reaches the indicator; the pixel offset is dropped.
                indicator.onPageScrolled(position, positionOffset);
            }

            @Override
            public void onPageSelected(int position) {
                indicator.onPageSelected(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
    }
}
