/*
 * Hosts a single TabNavigator that fills the frame and passes the pager's page selection and
 * scroll position on to it.
 */
package cn.valririo.www.android_pad_booking.view.tablayout;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import navigation.TabNavigator;

/** Holds the area tabs above the table pages: the navigator shown in it gets the pager's moves. */
public class MagicIndicator extends FrameLayout {
    private TabNavigator navigator;

    public MagicIndicator(Context context) {
        this(context, null);
    }

    public MagicIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TabNavigator getNavigator() {
        return navigator;
    }

    public void setNavigator(TabNavigator navigator) {
        this.navigator = navigator;
        // The old navigator is removed, so only one child stays.
        removeAllViews();
        addView(navigator, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    /**
     * Calls made before a navigator is set are dropped.
     */
    public void onPageSelected(int position) {
        if (navigator != null) {
            navigator.onPageSelected(position);
        }
    }

    public void onPageScrolled(int position, float positionOffset) {
        if (navigator != null) {
            navigator.onPageScrolled(position, positionOffset);
        }
    }
}
