package app.cashier.login;

import android.view.View;

import cn.valririo.www.app.ManagerApp;

/** Density-independent sizes to pixels, and the natural size of a view. */
public class DensityUtil {

    public static int dpToPx(float dp) {
        return (int) (dp * ManagerApp.getInstance().getResources().getDisplayMetrics().density + 0.5f);
    }

    /** The width the view takes: its laid-out width, or the width it measures to before layout. */
    public static int getWidth(View view) {
        if (view.getWidth() > 0) {
            return view.getWidth();
        }
        measure(view);
        return view.getMeasuredWidth();
    }

    /** The height the view takes: its laid-out height, or the height it measures to before layout. */
    public static int getHeight(View view) {
        if (view.getHeight() > 0) {
            return view.getHeight();
        }
        measure(view);
        return view.getMeasuredHeight();
    }

    private static void measure(View view) {
        int unspecified = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        view.measure(unspecified, unspecified);
    }
}
