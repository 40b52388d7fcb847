/*
 * A round check box for dialogs whose getIsChecked and setIsChecked pass straight through to
 * isChecked and setChecked.
 */
package cn.valririo.www.android_pad_booking.view;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatCheckBox;

/**
 * Round check box of the app's dialogs.
 */
public class ValririoCircleCheckBox extends AppCompatCheckBox {
    public ValririoCircleCheckBox(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public boolean getIsChecked() {
        return isChecked();
    }

    public void setIsChecked(boolean checked) {
        setChecked(checked);
    }
}
