/*
 * Implements ViewBinding for a ShadowLayout-rooted layout; getRoot returns the stored root typed
 * as ShadowLayout, so no cast is needed.
 */
package cn.valririo.www.android_pad_booking.databinding;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import com.lihang.ShadowLayout;

public final class AdapterCalendarMonthYearBinding implements ViewBinding {
    @NonNull
    private ShadowLayout root;

    @Override
    @NonNull
    public ShadowLayout getRoot() {
        return root;
    }
}
