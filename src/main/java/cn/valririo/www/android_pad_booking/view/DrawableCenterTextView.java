/*
 * Centers a TextView's text and its left or right compound drawable as one group by shifting the
 * canvas before the normal TextView drawing.
 */
package cn.valririo.www.android_pad_booking.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

public class DrawableCenterTextView extends AppCompatTextView {
    public DrawableCenterTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        Drawable drawables[] = getCompoundDrawables();
        if (null != drawables) {
            Drawable drawableLeft = drawables[0];
            if (drawableLeft != null) {
                // Group width is text plus drawable plus the gap. A 200px view with 60px text, a
                // 24px icon and an 8px gap gives 92, so the canvas shifts right by 54px.
                float textWidth = getPaint().measureText(getText().toString());
                int drawablePadding = getCompoundDrawablePadding();
                int drawableWidth;
                drawableWidth = drawableLeft.getIntrinsicWidth();
                float bodyWidth = textWidth + drawableWidth + drawablePadding;
                canvas.translate((getWidth() - bodyWidth) / 2, 0);
            }
            Drawable drawableRight = drawables[2];
            if (drawableRight != null) {
                float textWidth = getPaint().measureText(getText().toString());
                int drawablePadding = getCompoundDrawablePadding();
                int drawableWidth;
                drawableWidth = drawableRight.getIntrinsicWidth();
                float bodyWidth = textWidth + drawableWidth + drawablePadding;
                // The right padding is chosen so the content width from the left padding equals
                // the group width, which keeps the right drawable next to the text instead of at
                // the view's edge.
                setPadding(getPaddingLeft(), 0, (int) (getWidth() - bodyWidth) - getPaddingLeft(), 0);
                canvas.translate((getWidth() - bodyWidth) / 2, 0);
            }
        }
        // Drawing runs after the translation, so text and drawables are painted at the shifted
        // position.
        super.onDraw(canvas);
    }

}
