/*
 * Shows one crop aspect ratio and can be marked as the active choice. setAspectRatio stores the
 * ratio's title and X and Y values and sets the label. setActiveColor gives the selected text and
 * the dot paint one colour and forces a redraw. onDraw adds the circle beneath the text only while
 * isSelected() is true.
 */
package com.yalantis.ucrop.widget;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.text.TextUtils;
import android.util.AttributeSet;

import androidx.annotation.ColorInt;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.core.content.ContextCompat;

import com.yalantis.ucrop.model.AspectRatio;

import java.util.Locale;

/**
 * Shows one aspect ratio as its title, or as "X:Y" when the title is empty, and draws a dot in
 * dotPaint while the view is selected.
 */
public class AspectRatioTextView extends AppCompatTextView {
    private int dotSize;
    /**
     * Anti-aliased so the small circle has smooth edges; its colour is set only through
     * applyActiveColor.
     */
    private Paint dotPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    private String aspectRatioTitle;

    private float aspectRatioX, aspectRatioY;
    private float aspectRatio;

    /**
     * Filled in place by getClipBounds on each selected draw, so onDraw creates no new Rect.
     */
    private Rect canvasClipBounds = new Rect();

    private void applyActiveColor(@ColorInt int activeColor) {
        if (dotPaint != null) {
            dotPaint.setColor(activeColor);
        }
        // The state list is matched in order: state_selected gets activeColor, and the {0} entry
        // acts as the fallback for every other state, which gets white.
        setTextColor(new ColorStateList(new int[][]{{android.R.attr.state_selected}, {0}}, new int[]{activeColor, ContextCompat.getColor(getContext(), android.R.color.white)}));
    }

    private void setTitle() {
        if (!TextUtils.isEmpty(aspectRatioTitle)) {
            setText(aspectRatioTitle);
        } else {
            // Locale.US keeps the digits ASCII. X and Y are truncated to int, so 16 and 9 show as
            // 16:9, but a value of 1.5 would show as 1.
            setText(String.format(Locale.US, "%d:%d", (int) aspectRatioX, (int) aspectRatioY));
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (isSelected()) {
            canvas.getClipBounds(canvasClipBounds);
            //计算圆点坐标x，y（圆点画在文字下方）
            int cropWidth = canvasClipBounds.right - canvasClipBounds.left;
            float x = cropWidth / 2f;

            float y = canvasClipBounds.bottom - canvasClipBounds.top / 2f;
            // The dot's radius is dotSize / 2, and its centre sits 1.5 * dotSize above y.
            canvas.drawCircle(x, y - dotSize * 1.5f, dotSize / 2f, dotPaint);
        }
    }

    public void setActiveColor(@ColorInt int activeColor) {
        applyActiveColor(activeColor);
        // invalidate() makes onDraw run again, so a selected view repaints its dot in the new
        // colour.
        invalidate();
    }

    public void setAspectRatio(@NonNull AspectRatio aspectRatio) {
        aspectRatioTitle = aspectRatio.getAspectRatioTitle();
        aspectRatioX = aspectRatio.getAspectRatioX();
        aspectRatioY = aspectRatio.getAspectRatioY();
        // A zero X or Y stores 0 instead of dividing, since float division by zero would give
        // Infinity or NaN; for 16 and 9 the stored ratio is about 1.78.
        this.aspectRatio = (aspectRatioX == 0 || aspectRatioY == 0) ? 0 : (aspectRatioX / aspectRatioY);
        setTitle();
    }

    public AspectRatioTextView(Context context, @Nullable AttributeSet attrs) {
        // This is the constructor used when the view is inflated from XML. It reads no custom
        // attributes, so the dot paint keeps its default colour until setActiveColor is called.
        super(context, attrs);
    }
}
