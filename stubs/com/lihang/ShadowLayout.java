// Stand-in for lihangleo2's ShadowLayout (com.lihang.ShadowLayout, served only by JitPack):
// a FrameLayout that draws a coloured shadow frame around its content. Where the layout gives it no
// background it fills its area: white as a panel, light blue as a key (a clickable one, inset from
// its neighbours), darker while pressed, orange when selected, grey when disabled.
package com.lihang;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class ShadowLayout extends FrameLayout {
    private static final int PANEL = 0xFFFFFFFF;
    private static final int KEY = 0xFFDCEBFA;
    private static final int KEY_PRESSED = 0xFFA9CDF2;
    private static final int KEY_SELECTED = 0xFFFFE0B2;
    private static final int KEY_DISABLED = 0xFFE0E0E0;

    private final Paint shadowPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint fillPaint = new Paint();
    private int shadowColor;

    public ShadowLayout(Context context) {
        this(context, null);
    }

    public ShadowLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ShadowLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setWillNotDraw(false);
        shadowPaint.setStyle(Paint.Style.STROKE);
        shadowPaint.setStrokeWidth(2 * context.getResources().getDisplayMetrics().density);
    }

    public void setShadowColor(int color) {
        shadowColor = color;
        shadowPaint.setColor(color);
        invalidate();
    }

    public int getShadowColor() {
        return shadowColor;
    }

    @Override
    protected void drawableStateChanged() {
        super.drawableStateChanged();
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (getBackground() == null) {
            // keys stand a little apart from their neighbours
            float inset = isClickable() ? getResources().getDisplayMetrics().density * 2 : 0;
            fillPaint.setColor(fillColor());
            canvas.drawRect(inset, inset, getWidth() - inset, getHeight() - inset, fillPaint);
        }
        super.onDraw(canvas);
        if (shadowColor != 0) {
            canvas.drawRect(0, 0, getWidth(), getHeight(), shadowPaint);
        }
    }

    private int fillColor() {
        if (!isClickable()) {
            return PANEL;
        }
        if (!isEnabled()) {
            return KEY_DISABLED;
        }
        if (isPressed()) {
            return KEY_PRESSED;
        }
        return isSelected() || isActivated() ? KEY_SELECTED : KEY;
    }
}
