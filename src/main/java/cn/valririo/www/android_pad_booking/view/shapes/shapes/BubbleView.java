package cn.valririo.www.android_pad_booking.view.shapes.shapes;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/** The bubble that frames the appointment layer. */
public class BubbleView extends FrameLayout {
    public BubbleView(Context context) {
        this(context, null);
    }

    public BubbleView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
