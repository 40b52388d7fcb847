package cn.valririo.www.android_pad_booking.view;

import android.content.Context;
import android.util.AttributeSet;


/** The customer's tag labels, laid out in lines. */
public class LabelsView extends FlowLayout {
    public LabelsView(Context context) {
        this(context, null);
    }

    public LabelsView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
