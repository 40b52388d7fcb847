package com.yalantis.ucrop.widget;

import android.content.res.ColorStateList;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.text.TextUtils;

import androidx.annotation.ColorInt;
import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.core.content.ContextCompat;

import com.yalantis.ucrop.model.AspectRatio;

import java.util.Locale;

/**
 * Shows one aspect ratio as its title, or as "X:Y" when the title is empty, and draws a dot in
 * paint b while the view is selected.
 */
public class AspectRatioTextView extends AppCompatTextView {
    private int c;
    private Paint b = new Paint(Paint.ANTI_ALIAS_FLAG);

    private String e;

    private float f, g;
    private float d;

    private Rect a = new Rect();

    private void a(@ColorInt int activeColor) {
        if (b != null) {
            b.setColor(activeColor);
        }
        // The first matching row wins, so the selected row must come before the {0} row, which
        // acts as the fallback for every other state.
        setTextColor(new ColorStateList(new int[][]{{android.R.attr.state_selected}, {0}}, new int[]{activeColor, ContextCompat.getColor(getContext(), android.R.color.white)}));
    }

    private void b() {
        if (!TextUtils.isEmpty(e)) {
            setText(e);
        } else {
            // Locale.US keeps the digits ASCII. The casts drop fractions, so 16.0 and 9.0 show as
            // "16:9".
            setText(String.format(Locale.US, "%d:%d", (int) f, (int) g));
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (isSelected()) {
            canvas.getClipBounds(a);
            //计算圆点坐标x，y（圆点画在文字下方）
            int cropWidth = a.right - a.left;
            float x = cropWidth / 2f;

            float y = a.bottom - a.top / 2f;
            // The dot's radius is c / 2, and its centre sits 1.5 * c above y.
            canvas.drawCircle(x, y - c * 1.5f, c / 2f, b);
        }
    }

    public void setActiveColor(@ColorInt int activeColor) {
        a(activeColor);
        invalidate();
    }

    public void setAspectRatio(@NonNull AspectRatio aspectRatio) {
        e = aspectRatio.getAspectRatioTitle();
        f = aspectRatio.getAspectRatioX();
        g = aspectRatio.getAspectRatioY();
        // A zero on either side stores 0 instead of dividing, so no Infinity or NaN ratio is kept.
        d = (f == 0 || g == 0) ? 0 : (f / g);
        b();
    }

    protected AspectRatioTextView() {
        super(null);
    }
}
