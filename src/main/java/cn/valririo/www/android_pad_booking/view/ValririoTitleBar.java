package cn.valririo.www.android_pad_booking.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.valririo.www.android_pad_booking.valririo.R;

/**
 * Title bar of the app's pages: a back button (back_tv) and the page name in the middle.
 */
public class ValririoTitleBar extends RelativeLayout {
    private final TextView titleTv;

    public ValririoTitleBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        View.inflate(context, R.layout.valririo_title_bar, this);
        titleTv = findViewById(R.id.title_tv);
    }

    public void setPageName(String pageName) {
        titleTv.setText(pageName);
    }
}
