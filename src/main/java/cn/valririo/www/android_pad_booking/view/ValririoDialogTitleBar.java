/*
 * A dialog title line holding one TextView, centered in code; setTitleName only resolves and
 * stores the string, and the shown text changes when refresh runs.
 */
package cn.valririo.www.android_pad_booking.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.StringRes;

/**
 * Title line of the app's dialogs: the title set by setTitleName is shown once refresh runs.
 */
public class ValririoDialogTitleBar extends RelativeLayout {
    private final TextView titleTv;
    private String titleName;

    public ValririoDialogTitleBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        titleTv = new TextView(context);
        LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        params.addRule(CENTER_IN_PARENT);
        addView(titleTv, params);
    }

    public void setTitleName(@StringRes int titleRes) {
        titleName = getContext().getString(titleRes);
    }

    /**
     * Before any setTitleName this sets null, which leaves the title empty.
     */
    public void refresh() {
        titleTv.setText(titleName);
    }
}
