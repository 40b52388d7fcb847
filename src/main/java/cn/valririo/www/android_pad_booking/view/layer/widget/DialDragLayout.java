package cn.valririo.www.android_pad_booking.view.layer.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/** The frame of the floating call window. */
public class DialDragLayout extends FrameLayout {
    public DialDragLayout(Context context) {
        this(context, null);
    }

    public DialDragLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
