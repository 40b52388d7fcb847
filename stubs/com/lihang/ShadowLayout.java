// Stand-in for lihangleo2's ShadowLayout (com.lihang.ShadowLayout, served only by JitPack):
// a FrameLayout that draws a coloured shadow frame around its content.
package com.lihang;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class ShadowLayout extends FrameLayout {
    private final Paint shadowPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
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
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (shadowColor != 0) {
            canvas.drawRect(0, 0, getWidth(), getHeight(), shadowPaint);
        }
    }
}
