package cn.valririo.www.android_pad_booking.view;

import android.view.View;
import android.widget.PopupWindow;

/**
 * Full-window loading popup: it takes the touches while shown, so the screen behind cannot be
 * used until it is dismissed.
 */
public class LoadingPopupWindow extends PopupWindow {

    public LoadingPopupWindow(View contentView, int width, int height) {
        super(contentView, width, height, false);
        setTouchable(true);
        setOutsideTouchable(false);
    }
}
