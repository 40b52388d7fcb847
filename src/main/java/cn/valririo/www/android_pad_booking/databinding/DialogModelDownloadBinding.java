/*
 * Implements ViewBinding for a layout rooted in a RelativeLayout; getRoot returns that root typed
 * as RelativeLayout, sparing callers a cast.
 */
package cn.valririo.www.android_pad_booking.databinding;

import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

public final class DialogModelDownloadBinding implements ViewBinding {
    @NonNull
    private RelativeLayout root;

    @Override
    @NonNull
    public RelativeLayout getRoot() {
        return root;
    }
}
