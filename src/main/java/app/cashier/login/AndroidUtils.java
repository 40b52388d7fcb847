package app.cashier.login;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.widget.RadioButton;

import androidx.core.content.ContextCompat;

import cn.valririo.www.app.ManagerApp;

/** Strings, colours and sizes from the app's resources. */
public class AndroidUtils {

    /** The string resource, formatted with args when there are any. */
    public static String getString(int resId, Object... args) {
        Context context = ManagerApp.getInstance();
        return args.length == 0 ? context.getString(resId) : context.getString(resId, args);
    }

    public static String[] getStringArray(int resId) {
        return ManagerApp.getInstance().getResources().getStringArray(resId);
    }

    public static int getColor(int resId) {
        return ContextCompat.getColor(ManagerApp.getInstance(), resId);
    }

    /** The dimension in whole pixels, rounded to the nearest. */
    public static int getDimenPixels(Context context, int dimenId) {
        return (int) (context.getResources().getDimension(dimenId) + 0.5f);
    }

    /** Tints the radio button's circle with the theme's primary colour. */
    public static void applyRadioStyle(RadioButton radioButton) {
        TypedArray a = radioButton.getContext().obtainStyledAttributes(new int[]{android.R.attr.colorPrimary});
        int color = a.getColor(0, getColor(cn.valririo.www.android_pad_booking.valririo.R.color.color_0088FF));
        a.recycle();
        radioButton.setButtonTintList(ColorStateList.valueOf(color));
    }
}
