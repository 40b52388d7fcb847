// Stand-in for ShawnLin013's number-picker (com.shawnlin.numberpicker): the served 2.4.13 lacks
// setValueWithNotify, which the time picker calls. Built on the framework's NumberPicker; the range
// comes from the layout's app:np_min/app:np_max, else the library's 1 to 100.
package com.shawnlin.numberpicker;

import android.content.Context;
import android.util.AttributeSet;

public class NumberPicker extends android.widget.NumberPicker {
    private OnValueChangeListener listener;

    public NumberPicker(Context context) {
        this(context, null);
    }

    public NumberPicker(Context context, AttributeSet attrs) {
        super(context, attrs);
        String ns = "http://schemas.android.com/apk/res-auto";
        setMinValue(attrs == null ? 1 : attrs.getAttributeIntValue(ns, "np_min", 1));
        setMaxValue(attrs == null ? 100 : attrs.getAttributeIntValue(ns, "np_max", 100));
    }

    @Override
    public void setOnValueChangedListener(OnValueChangeListener onValueChangedListener) {
        listener = onValueChangedListener;
        super.setOnValueChangedListener(onValueChangedListener);
    }

    /** Sets the value and tells the value-change listener, as a user's scroll would. */
    public void setValueWithNotify(int value) {
        int old = getValue();
        setValue(value);
        if (listener != null && old != getValue()) {
            listener.onValueChange(this, old, getValue());
        }
    }
}
