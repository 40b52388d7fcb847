/*
 * Implements ViewBinding for a FrameLayout-rooted layout; the covariant getRoot gives callers the
 * FrameLayout itself rather than a generic View.
 */
package cn.valririo.www.android_pad_booking.databinding;

import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

public final class AdapterCallRecordDetailAppointmentBinding implements ViewBinding {
    @NonNull
    private FrameLayout root;

    @Override
    @NonNull
    public FrameLayout getRoot() {
        return root;
    }
}
