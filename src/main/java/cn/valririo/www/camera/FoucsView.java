/*
 * Draws a white square focus outline with short inward ticks at the middle of each side, sized to
 * a third of the screen width. The constructor fixes that size and sets up a 4-pixel stroke paint.
 * onMeasure then forces a square of that size and computes the centre and half side that onDraw
 * reads, so the coordinates are only right after measuring.
 */
package cn.valririo.www.camera;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import cn.valririo.www.util.AppUtils;

/**
 * 聚焦View
 */
public class FoucsView extends View {

    private Paint paint;

    //控件大小
    private int focusSize;
    //取景框半边长(正方形)
    private int halfSide;
    private int centerX, centerY;

    public FoucsView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public FoucsView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        //根据屏幕尺寸来确定正方形取景框的宽
        focusSize = AppUtils.getScreenWidth(context) / 3;
        paint = new Paint();
        paint.setAntiAlias(true);//抗锯齿
        paint.setDither(true);//防抖动
        paint.setColor(ContextCompat.getColor(context, android.R.color.white));
        // A stroke width of 4 is why onMeasure insets halfSide by 2, so change both together.
        paint.setStrokeWidth(4);
        paint.setStyle(Paint.Style.STROKE);//空心矩形
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        //画聚焦框
        canvas.drawRect(centerX - halfSide, centerY - halfSide, centerX + halfSide, centerY + halfSide, paint);
        //四边中点的刻度线
        canvas.drawLine(2, getHeight() / 2, focusSize / 10, getHeight() / 2, paint);
        canvas.drawLine(getWidth() - 2, getHeight() / 2, getWidth() - focusSize / 10, getHeight() / 2, paint);
        canvas.drawLine(getWidth() / 2, 2, getWidth() / 2, focusSize / 10, paint);
        canvas.drawLine(getWidth() / 2, getHeight() - 2, getWidth() / 2, getHeight() - focusSize / 10, paint);
    }

    @Override//得到控件的大小
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        centerX = (int) (focusSize / 2d);
        centerY = (int) (focusSize / 2d);
        //为了能够完全画出整个正方形，边框线宽为4，所以减去一半线宽2，让边框不超出控件。
        halfSide = (int) (focusSize / 2d) - 2;
        this.setMeasuredDimension(focusSize, focusSize);
    }
}
