/*
 * Binds the appointment_edit_remarks layout: inflate builds the view tree and hands its root to
 * bind, which finds the tag_tv TextView and wraps both in an immutable binding. A missing child
 * fails fast with a NullPointerException naming the resource.
 */
package cn.valririo.www.android_pad_booking.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import cn.valririo.www.android_pad_booking.valririo.R;

public final class AppointmentEditRemarksBinding implements ViewBinding {
    @NonNull
    private final FrameLayout root;

    @NonNull
    public final TextView tagTv;

    private AppointmentEditRemarksBinding(@NonNull FrameLayout root, @NonNull TextView tagTv) {
        this.root = root;
        this.tagTv = tagTv;
    }

    @NonNull
    public static AppointmentEditRemarksBinding bind(@NonNull View view) {
        int id;
        // The labelled block lets a failed lookup jump to the shared error path, with id still
        // holding the missing view's ID.
        missingId: {
            id = R.id.tag_tv;
            TextView tagTv = (TextView) ViewBindings.findChildViewById(view, id);
            if (tagTv == null) {
                break missingId;
            }

            // The cast assumes the view passed in is the layout's top-level FrameLayout; any other
            // view type throws ClassCastException.
            return new AppointmentEditRemarksBinding((FrameLayout) view, tagTv);
        }
        String missingId = view.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    @NonNull
    public static AppointmentEditRemarksBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflating with attachToParent false keeps the layout root as the returned view; when
        // attaching, parent must be non-null.
        View root = inflater.inflate(R.layout.appointment_edit_remarks, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @Override
    @NonNull
    public FrameLayout getRoot() {
        return root;
    }
}
