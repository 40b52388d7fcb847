/*
 * Draws, behind its children, a white rounded body with a triangular arrow sticking out of one
 * side. The body is inset by ARROW on the arrow's side, the arrow's tip reaches the view's edge,
 * and its centre sits positionPer along that side. The setters invalidate, so the next onDraw
 * rebuilds the path.
 */
package cn.valririo.www.android_pad_booking.view.shapes.shapes;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * The bubble that frames the appointment layer: a white rounded body with an arrow on one side
 * (position 1 top, 2 bottom, 3 left, 4 right), placed along that side at positionPer (0 to 1).
 * The arrow is 12 px deep, which the layer pads its content by.
 */
public class BubbleView extends FrameLayout {
    /**
     * The arrow's depth and half its base, in raw pixels.
     */
    private static final int ARROW = 12;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path path = new Path();
    private int position = 3;
    private float positionPer = 0.5f;

    public BubbleView(Context context) {
        this(context, null);
    }

    public BubbleView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Without this the FrameLayout skips onDraw and no bubble shows.
        setWillNotDraw(false);
        paint.setColor(Color.WHITE);
    }

    public void setPosition(int position) {
        this.position = position;
        invalidate();
    }

    public void setPositionPer(float positionPer) {
        this.positionPer = positionPer;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float w = getWidth();
        float h = getHeight();
        // With position 3 and a width of 200, the body spans x 12 to 200, leaving room for the
        // arrow.
        RectF body = new RectF(position == 3 ? ARROW : 0, position == 1 ? ARROW : 0,
                position == 4 ? w - ARROW : w, position == 2 ? h - ARROW : h);
        path.reset();
        path.addRoundRect(body, 8, 8, Path.Direction.CW);
        float x = body.left + body.width() * positionPer;
        // With positionPer 0.5 and a body 100 high from top 0, y is 50, so a left arrow's base
        // runs from 38 to 62.
        float y = body.top + body.height() * positionPer;
        Path arrow = new Path();
        switch (position) {
            case 1:
                arrow.moveTo(x - ARROW, body.top);
                arrow.lineTo(x, 0);
                arrow.lineTo(x + ARROW, body.top);
                break;
            case 2:
                arrow.moveTo(x - ARROW, body.bottom);
                arrow.lineTo(x, h);
                arrow.lineTo(x + ARROW, body.bottom);
                break;
            case 4:
                arrow.moveTo(body.right, y - ARROW);
                arrow.lineTo(w, y);
                arrow.lineTo(body.right, y + ARROW);
                break;
            // Any position besides 1, 2 and 4, the default 3 among them, draws the arrow on the
            // left.
            default:
                arrow.moveTo(body.left, y - ARROW);
                arrow.lineTo(0, y);
                arrow.lineTo(body.left, y + ARROW);
                break;
        }
        arrow.close();
        path.addPath(arrow);
        canvas.drawPath(path, paint);
        // The bubble is painted first; the children are drawn over it after onDraw.
        super.onDraw(canvas);
    }
}
